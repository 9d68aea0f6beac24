package com.pili.pldroid.player;

/**
 * The engine's audio data callback, called on the engine thread with each PCM frame.
 */
public interface tZ7ZxRX8eu {
    void onAudioData(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp);

    default void f52kFM(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp) {
        onAudioData(data, size, sampleRate, channels, bitsPerSample, timestamp);
    }
}
