package com.pili.pldroid.player;

/**
 * Registered through PLMediaPlayer.setOnSeekCompleteListener, passed straight to the engine.
 */
public interface OnSeekCompleteListener {
    void onSeekComplete(int position);
}
