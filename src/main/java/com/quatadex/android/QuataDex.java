/*
 * Public entry point of the SDK. One of the initialize overloads must succeed before the other
 * calls do anything, since each checks the static initialized flag and otherwise only logs a
 * reminder. The convenience overloads build a Config and delegate to the synchronized initialize,
 * which calls start only while no earlier call has succeeded. After that, setEnabled and isReady
 * use the ShakeDetector singleton, and the user-data and tracking calls go to the Config held in
 * SdkComponents.
 */
package com.quatadex.android;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.auth.Version.VersionInfo;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.support.ShakeDetector;
import com.quatadex.android.manager.ManagerHolder;

public class QuataDex {

  /**
   * Set only by initialize from start's result, so a failed start leaves it false and a later
   * initialize may retry.
   */
  private static boolean initialized = false;

  /**
   * Returns true only for a valid config and a non-null context. The config must not be null,
   * because isValid is called before the context is checked. The order is: store the config, build
   * the app's entry, create the manager, then initialize it with the API key and app version.
   */
  private static boolean start(Context context, Config config) {
    if (!config.isValid()) {
      QALog.debug("QuataDex", "SDK can't start. Configuration is not valid");
    } else if (context == null) {
      QALog.debug("QuataDex", "SDK can't start. Context is null");
    } else {
      SdkComponents.config = config;
      SdkComponents.init(context);
      SdkComponents.manager = ManagerHolder.getInstance(context);
      VersionInfo version = AppUtils.getVersionInfo(context);
      SdkComponents.manager.initialize(config.apiKey, version);
      return true;
    }
    return false;
  }

  public enum Channel {
    QA, MARKET
  }

  /**
   * Before initialization this logs and returns false without touching ShakeDetector; afterwards
   * the result is ShakeDetector's isEnabled answer for this context.
   */
  public static synchronized boolean isReady(Context context) {
    if (initialized) {
      return ShakeDetector.getInstance(context).isEnabled(context);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
    return false;
  }

  public static synchronized boolean initialize(Context context, Config config) {
    // A second call after success returns false even with the same arguments, so callers cannot
    // tell it from a failed start by the return value alone.
    if (initialized) {
      return false;
    }
    initialized = start(context, config);
    return initialized;
  }

  public static boolean initialize(Context context, String apiKey) {
    Config config = new Config.Builder(context).setApiKey(apiKey).build();
    return initialize(context, config);
  }

  public static boolean initialize(Context context, String apiKey, String appToken,
      boolean isDebugMode) {
    Config config = new Config.Builder(context).setApiKey(apiKey)
        .setAppToken(appToken)
        .setOffline(isDebugMode)
        .build();
    return initialize(context, config);
  }

  public static synchronized void setEnabled(Context context, boolean enabled) {
    if (initialized) {
      if (enabled) {
        ShakeDetector.getInstance(context).enable();
      } else {
        ShakeDetector.getInstance(context).disable();
      }
      // The new value is saved as well as applied: after enable or disable it is handed to
      // ShakeDetector.saveEnabled for this context.
      ShakeDetector.getInstance(context).saveEnabled(context, enabled);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
  }

  public static void addUserData(String key, String value) {
    if (initialized) {
      SdkComponents.config.addMetadata(key, value);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
  }

  public static void dispatchTouch(Activity activity, MotionEvent ev) {
    if (initialized) {
      SdkComponents.config.logClick(activity, ev);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
  }

  public static void startTracking(Activity activity) {
    if (initialized) {
      SdkComponents.config.logActivityState(activity, true);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
  }

  public static void stopTracking(Activity activity) {
    if (initialized) {
      SdkComponents.config.logActivityState(activity, false);
    } else {
      QALog.info("QuataDex", "Please init QuataDex first!!!");
    }
  }
}
