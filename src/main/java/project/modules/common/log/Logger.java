/*
 * Debug logging that passes tag and message unchanged to Android's Log.d.
 */
package project.modules.common.log;

import android.util.Log;

public final class Logger {

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
}
