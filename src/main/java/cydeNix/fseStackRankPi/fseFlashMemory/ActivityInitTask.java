/*
 * Runnable that reacts to a billing setup result. On failure it posts SetupFailedTask to the GL
 * thread; on success with GooglePlayHelper.billingHelper set, it gives GooglePlayHelper fresh
 * empty query lists, sets setupDone, then posts SetupSucceededTask.
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

import com.android.billing.BillingResult;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

class ActivityInitTask implements Runnable {
  final SetupFinishedListener listener;
  final BillingResult result;
  final Cocos2dxActivity activity;

  ActivityInitTask(SetupFinishedListener listener, BillingResult result, Cocos2dxActivity cocos2dxActivity) {
    this.listener = listener;
    this.result = result;
    this.activity = cocos2dxActivity;
  }

  @Override
  public void run() {
    if (!this.result.isSuccess()) {
      this.activity.runOnGLThread(new SetupFailedTask(this));
    } else if (GooglePlayHelper.billingHelper != null) {
      GooglePlayHelper.queryProductIds = new ArrayList();
      GooglePlayHelper.queryNotConsumedProductIds = new ArrayList();
      GooglePlayHelper.setupDone = true;
      this.activity.runOnGLThread(new SetupSucceededTask(this));
    }
  }
}
