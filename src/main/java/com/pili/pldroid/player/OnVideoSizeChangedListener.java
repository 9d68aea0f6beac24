/*
 * New-dimensions callback, registered via the engine's setOnVideoSizeChangedListener.
 */
package com.pili.pldroid.player;

public interface OnVideoSizeChangedListener extends EngineVideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
