package com.pili.pldroid.player;

/**
 * The engine's video data callback, called on the engine thread with each decoded frame.
 */
public interface EngineVideoDataCallback {
    void onVideoData(byte[] data, int size, int width, int height, int format, long timestamp);
}
