/*
 * Build constants for the push module: a release build with the google flavor, version code 2 and
 * version name 1.0.1.
 */
package project.modules.main;

public final class PushBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "google";
  public static final String PACKAGE_NAME = "com.exampledev.score";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
