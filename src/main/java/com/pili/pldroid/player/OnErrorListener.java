/*
 * Error callback taking one of the negative codes below. PLMediaPlayer registers it through the
 * engine's setOnErrorListener.
 */
package com.pili.pldroid.player;

public interface OnErrorListener extends EngineErrorListener {
    int ERROR_INVALID_ARGUMENT = -3;
    int ERROR_INVALID_STATE = -2003;
    int ERROR_IO_EXCEPTION = -4410;
    int ERROR_NOT_ALLOWED = -4;
    int ERROR_SEEK_FAILED = -2008;
    int ERROR_TIMEOUT = -9527;
    int ERROR_UNKNOWN = -1;
    int ERROR_UNSUPPORTED = -2;

    boolean onError(int errorCode);
}
