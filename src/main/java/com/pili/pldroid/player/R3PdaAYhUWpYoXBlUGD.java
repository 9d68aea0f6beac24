package com.pili.pldroid.player;

/**
 * The engine's capture callback, called on the engine thread with a captured image.
 */
public interface R3PdaAYhUWpYoXBlUGD {
    void onPcmData(byte[] data);

    default void f52kFM(byte[] data) {
        onPcmData(data);
    }
}
