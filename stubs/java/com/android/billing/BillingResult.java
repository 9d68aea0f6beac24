// Stands in for the billing service's result: a response code (0 is OK) and its message.
package com.android.billing;

public class BillingResult {
  private final int response;
  private final String message;

  public BillingResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  /** True when the response is OK. */
  public boolean isSuccess() {
    return response == 0;
  }

  @Override
  public String toString() {
    return response + ": " + message;
  }
}
