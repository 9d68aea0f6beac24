package com.pili.pldroid.player;

/**
 * The engine's buffering listener, given the percent buffered. PLMediaPlayer hands it an
 * OnSeekCompleteListener.
 */
public interface mU21Vgv2ZO62BSQ {
    void onSeekComplete(int position);
}
