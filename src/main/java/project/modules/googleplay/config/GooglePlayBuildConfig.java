/*
 * Build constants for the Google Play module: a release build with debug off, an empty flavor,
 * version code 1 and version name 1.0.
 */
package project.modules.googleplay.config;

public final class GooglePlayBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String PACKAGE_NAME = "com.examplestudio.app.sample_gp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
