/*
 * Buffering-percent callback; PLMediaPlayer registers it through the engine's
 * setOnPreparedListener.
 */
package com.pili.pldroid.player;

public interface OnBufferingUpdateListener extends EnginePreparedListener {
    void onBufferingUpdate(int percent);
}
