package cydeNix.fseStackRankPi.fseFlashMemory;

import android.text.TextUtils;

import com.android.f52kFM.f52kFM.BillingHelper;
import com.android.f52kFM.f52kFM.m9;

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
  public void onQueryInventoryFinished(final m9 result, final List<String> ownedProductIds) {
    final boolean ok = result.yrnBoyv3b5SVLwBFCz();
    this.activity.runOnGLThread(() -> GooglePlayHelper.onAsyncResult(ok ? 0 : -1,
        ok ? TextUtils.join(",", ownedProductIds) : result.toString()));
  }
}
