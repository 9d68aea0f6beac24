// Stands in for the billing service's result: a response code (0 is OK) and its message.
package com.android.f52kFM.f52kFM;

public class m9 {
  private final int response;
  private final String message;

  public m9(int response, String message) {
    this.response = response;
    this.message = message;
  }

  /** True when the response is OK. */
  public boolean yrnBoyv3b5SVLwBFCz() {
    return response == 0;
  }

  @Override
  public String toString() {
    return response + ": " + message;
  }
}
