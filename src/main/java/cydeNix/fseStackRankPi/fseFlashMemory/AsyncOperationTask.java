package cydeNix.fseStackRankPi.fseFlashMemory;

import android.text.TextUtils;

import com.android.billing.BillingHelper;
import com.android.billing.BillingResult;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Queries the inventory of the listed products; the answer is the owned, not consumed ids. Only one
 * async operation runs at a time.
 */
class AsyncOperationTask implements Runnable, BillingHelper.InventoryListener {
  final Cocos2dxActivity activity;

  AsyncOperationTask(Cocos2dxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (GooglePlayHelper.billingHelper.isAsyncInProgress()) {
      this.activity.runOnGLThread(new AsyncBusyTask(this));
      return;
    }
    GooglePlayHelper.billingHelper.queryInventoryAsync(GooglePlayHelper.queryProductIds,
        GooglePlayHelper.queryNotConsumedProductIds, this);
  }

  @Override
  public void onQueryInventoryFinished(final BillingResult result, final List<String> ownedProductIds) {
    final boolean ok = result.isSuccess();
    this.activity.runOnGLThread(() -> GooglePlayHelper.onAsyncResult(ok ? 0 : -1,
        ok ? TextUtils.join(",", ownedProductIds) : result.toString()));
  }
}
