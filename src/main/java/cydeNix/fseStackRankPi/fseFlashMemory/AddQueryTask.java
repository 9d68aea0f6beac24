package cydeNix.fseStackRankPi.fseFlashMemory;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Adds a product id to one of the query lists once setup is done; before that it is refused.
 */
class AddQueryTask implements Runnable {
  final Cocos2dxActivity activity;
  final String productId;
  final boolean notConsumed;

  AddQueryTask(Cocos2dxActivity activity, String productId, boolean notConsumed) {
    this.activity = activity;
    this.productId = productId;
    this.notConsumed = notConsumed;
  }

  @Override
  public void run() {
    if (!GooglePlayHelper.setupDone) {
      this.activity.runOnGLThread(new GooglePlayInitFailTask(this));
      return;
    }
    (this.notConsumed ? GooglePlayHelper.queryNotConsumedProductIds : GooglePlayHelper.queryProductIds).add(this.productId);
    this.activity.runOnGLThread(() -> GooglePlayHelper.onAddQueryResult(0, this.productId));
  }
}
