/*
 * GooglePlayHelper.init passes one of these to startSetup; it does not inspect the result, only
 * wraps it with itself and the activity in an ActivityInitTask posted with runOnUiThread.
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

import com.android.billing.BillingHelper;
import com.android.billing.BillingResult;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Billing setup's answer, handed to the activity's thread.
 */
class SetupFinishedListener implements BillingHelper.SetupListener {
  final Cocos2dxActivity activity;

  SetupFinishedListener(Cocos2dxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSetupFinished(BillingResult result) {
    this.activity.runOnUiThread(new ActivityInitTask(this, result, this.activity));
  }
}
