package cydeNix.fseStackRankPi.fseFlashMemory;

import com.android.billing.BillingHelper;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import project.modules.common.log.Logger;

/**
 * The game's Google Play billing: the activity starts setup, Lua adds the product ids to query and
 * asks for the inventory. Every result goes, on the GL thread, to the Lua function Lua gave.
 */
public class GooglePlayHelper {
  static BillingHelper billingHelper;
  static ArrayList queryProductIds = new ArrayList();
  static ArrayList queryNotConsumedProductIds = new ArrayList();
  static boolean setupDone;
  private static Cocos2dxActivity activity;
  private static int luaFunctionId;
  /** The setup result that came before Lua gave its function; the function gets it when given. */
  private static String setupResult;

  public static void init(Cocos2dxActivity cocos2dxActivity) {
    activity = cocos2dxActivity;
    setupDone = false;
    billingHelper = new BillingHelper(cocos2dxActivity);
    billingHelper.startSetup(new SetupFinishedListener(cocos2dxActivity));
  }

  /** From Lua: the function that gets every result. It is retained; the one before is released. */
  public static void setLuaFunction(int luaFunction) {
    if (luaFunctionId != 0) {
      Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }
    luaFunctionId = luaFunction;
    Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunction);
    if (setupResult != null) {
      Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "onSetupResult", setupResult);
      setupResult = null;
    }
  }

  public static void addQueryNotConsumedProductId(String productId) {
    activity.runOnUiThread(new AddQueryTask(activity, productId));
  }

  public static void queryInventory() {
    activity.runOnUiThread(new AsyncOperationTask(activity));
  }

  static void onSetupResult(int code, String message) {
    setupResult = luaFunctionId == 0 ? code + ":" + message : null;
    toLua("onSetupResult", code, message);
  }

  static void onAsyncResult(int code, String message) {
    toLua("onAsyncResult", code, message);
  }

  static void onAddQueryResult(int code, String message) {
    toLua("onAddQueryResult", code, message);
  }

  private static void toLua(String event, int code, String message) {
    Logger.d("GooglePlayHelper", event + " " + code + " " + message);
    if (luaFunctionId != 0) {
      Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, event, code + ":" + message);
    }
  }
}
