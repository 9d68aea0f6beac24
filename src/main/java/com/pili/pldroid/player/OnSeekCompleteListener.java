package com.pili.pldroid.player;

/**
 * Registered through PLMediaPlayer.setOnSeekCompleteListener, passed straight to the engine.
 */
public interface OnSeekCompleteListener extends mU21Vgv2ZO62BSQ {
    void onSeekComplete(int position);
}
