/*
 * Holds the custom permission name for push messages as a string constant nested under
 * PushPermissions.
 */
package project.modules.main;

public final class Permissions {

  public static final class PushPermissions {
    public static final String jpushMessagePermission = "com.exampledev.score.permission.JPUSH_MESSAGE";
  }
}
