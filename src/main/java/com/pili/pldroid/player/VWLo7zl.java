package com.pili.pldroid.player;

/**
 * The engine's video size listener.
 */
public interface VWLo7zl {
    void onVideoSizeChanged(int width, int height);
}
