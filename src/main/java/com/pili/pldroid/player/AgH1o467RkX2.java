package com.pili.pldroid.player;

/**
 * The engine's prepared listener, given the prepare time in ms. PLMediaPlayer hands it an
 * OnBufferingUpdateListener.
 */
public interface AgH1o467RkX2 {
    void onBufferingUpdate(int percent);
}
