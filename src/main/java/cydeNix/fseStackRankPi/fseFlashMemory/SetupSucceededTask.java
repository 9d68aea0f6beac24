/*
 * Reports a successful billing setup as code 0 with the result's text, so Lua receives "0:"
 * followed by that text.
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

class SetupSucceededTask implements Runnable {
  final ActivityInitTask task;

  SetupSucceededTask(ActivityInitTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    GooglePlayHelper.onSetupResult(0, this.task.result.toString());
  }
}
