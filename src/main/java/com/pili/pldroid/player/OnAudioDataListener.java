package com.pili.pldroid.player;

/**
 * Registered through PLMediaPlayer.setOnAudioDataListener, passed straight to the engine.
 */
public interface OnAudioDataListener extends tZ7ZxRX8eu {
    void onAudioData(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp);
}
