/*
 * Callback for raw audio buffers with format details and timestamp.
 */
package com.pili.pldroid.player;

public interface OnAudioDataListener extends EngineAudioDataCallback {
    void onAudioData(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp);
}
