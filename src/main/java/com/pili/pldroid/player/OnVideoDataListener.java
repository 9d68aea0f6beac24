/*
 * Raw video frame callback, registered through the engine's setDataCallback.
 */
package com.pili.pldroid.player;

public interface OnVideoDataListener extends EngineVideoDataCallback {
    int TYPE_AUDIO = 2;
    int TYPE_VIDEO = 0;

    void onVideoData(byte[] data, int size, int width, int height, int format, long timestamp);
}
