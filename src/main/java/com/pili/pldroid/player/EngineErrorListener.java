package com.pili.pldroid.player;

/**
 * The engine's error listener.
 */
public interface EngineErrorListener {
    boolean onError(int errorCode);
}
