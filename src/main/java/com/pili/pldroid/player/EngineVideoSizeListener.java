package com.pili.pldroid.player;

/**
 * The engine's video size listener.
 */
public interface EngineVideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
