package com.pili.pldroid.player;

/**
 * Registered through PLMediaPlayer.setOnBufferingUpdateListener, which hands it straight to the
 * engine.
 */
public interface OnBufferingUpdateListener extends AgH1o467RkX2 {
    void onBufferingUpdate(int percent);
}
