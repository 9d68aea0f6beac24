package cydeNix.fseStackRankPi.fseFlashMemory;

import com.android.f52kFM.f52kFM.BillingHelper;
import com.android.f52kFM.f52kFM.m9;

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
  public void onSetupFinished(m9 result) {
    this.activity.runOnUiThread(new ActivityInitTask(this, result, this.activity));
  }
}
