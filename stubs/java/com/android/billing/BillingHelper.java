// Stands in for the Play billing service's helper: setup connects (a test may set another response),
// nothing is ever bought, so every inventory answer is unpaid. Answers come on the main thread.
package com.android.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

  /** The response setup answers with; only a test sets it otherwise. */
  public static int setupResponse = 0;

  public interface SetupListener {
    void onSetupFinished(BillingResult result);
  }

  public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, List<String> ownedProductIds);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean setUp;
  private boolean asyncInProgress;

  public BillingHelper(Context context) {
  }

  public void startSetup(final SetupListener listener) {
    handler.post(() -> {
      setUp = setupResponse == 0;
      listener.onSetupFinished(new BillingResult(setupResponse, setUp ? "Setup successful." : "Billing service unavailable on device."));
    });
  }

  public boolean isAsyncInProgress() {
    return asyncInProgress;
  }

  public void queryInventoryAsync(List<String> productIds, List<String> notConsumedProductIds,
      final InventoryListener listener) {
    asyncInProgress = true;
    handler.post(() -> {
      asyncInProgress = false;
      listener.onQueryInventoryFinished(setUp ? new BillingResult(0, "Inventory refresh successful.")
          : new BillingResult(6, "Billing helper is not set up."), new ArrayList<String>());
    });
  }
}
