package com.pili.pldroid.player;

/**
 * The engine's info listener.
 */
public interface EngineInfoListener {
    void onInfo(int what, int extra);
}
