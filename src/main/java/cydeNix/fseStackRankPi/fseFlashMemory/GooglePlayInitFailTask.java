/*
 * Runnable that logs a not-initialized failure for adding a query, then reports it through
 * GooglePlayHelper.onAddQueryResult with code -1 and "no init".
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

import project.modules.common.log.Logger;

class GooglePlayInitFailTask implements Runnable {
  final AddQueryTask query;

  GooglePlayInitFailTask(AddQueryTask query) {
    this.query = query;
  }

  @Override
  public void run() {
    Logger.d("GooglePlayHelper", "AddQueryNotConProductID fail, not init");
    GooglePlayHelper.onAddQueryResult(-1, "no init");
  }
}
