/*
 * PCM byte-buffer callback, registered through the engine's setOnCaptureListener.
 */
package com.pili.pldroid.player;

public interface OnPcmDataListener extends EngineCaptureListener {
    int BUFFER_SIZE = 16;

    void onPcmData(byte[] data);
}
