package com.mintegral.msdk.base.common.request.handler;

/**
 * Result of a {@link com.mintegral.msdk.base.common.net.CommonRequest}, on the main thread.
 */
public interface ResponseHandler {
    void onSuccess(String result);

    void onFailed(String reason);
}
