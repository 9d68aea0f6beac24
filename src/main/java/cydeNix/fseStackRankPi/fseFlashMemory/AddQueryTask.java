package cydeNix.fseStackRankPi.fseFlashMemory;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Adds a not consumed product id to the query list once setup is done; before that it is refused.
 */
class AddQueryTask implements Runnable {
  final Cocos2dxActivity activity;
  final String productId;

  AddQueryTask(Cocos2dxActivity activity, String productId) {
    this.activity = activity;
    this.productId = productId;
  }

  @Override
  public void run() {
    if (!GooglePlayHelper.setupDone) {
      this.activity.runOnGLThread(new GooglePlayInitFailTask(this));
      return;
    }
    GooglePlayHelper.queryNotConsumedProductIds.add(this.productId);
    this.activity.runOnGLThread(() -> GooglePlayHelper.onAddQueryResult(0, this.productId));
  }
}
