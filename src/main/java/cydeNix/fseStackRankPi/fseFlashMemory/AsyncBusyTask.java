/*
 * Runnable that reports code -1 through GooglePlayHelper.onAsyncResult, saying an async operation
 * could not start while another is running.
 */
package cydeNix.fseStackRankPi.fseFlashMemory;

class AsyncBusyTask implements Runnable {
  final AsyncOperationTask operation;

  AsyncBusyTask(AsyncOperationTask operation) {
    this.operation = operation;
  }

  @Override
  public void run() {
    GooglePlayHelper.onAsyncResult(-1, "Can't start async operation because another async operation (is in progress)");
  }
}
