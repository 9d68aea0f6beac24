package com.pili.pldroid.player;

/**
 * The engine's capture callback, called on the engine thread with a captured image.
 */
public interface EngineCaptureListener {
    void onPcmData(byte[] data);
}
