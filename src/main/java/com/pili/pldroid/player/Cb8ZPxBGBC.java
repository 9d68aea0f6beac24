package com.pili.pldroid.player;

/**
 * The engine's video data callback, called on the engine thread with each decoded frame.
 */
public interface Cb8ZPxBGBC {
    void onVideoData(byte[] data, int size, int width, int height, int format, long timestamp);

    default void f52kFM(byte[] data, int size, int width, int height, int format, long timestamp) {
        onVideoData(data, size, width, height, format, timestamp);
    }
}
