/*
 * Reports a failed billing setup to GooglePlayHelper as code -1, so Lua receives "-1:" followed by
 * the result's text.
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

class SetupFailedTask implements Runnable {
  final ActivityInitTask task;

  SetupFailedTask(ActivityInitTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    GooglePlayHelper.onSetupResult(-1, this.task.result.toString());
  }
}
