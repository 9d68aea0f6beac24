package com.pili.pldroid.player;

/**
 * The engine's audio data callback, called on the engine thread with each PCM frame.
 */
public interface EngineAudioDataCallback {
    void onAudioData(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp);
}
