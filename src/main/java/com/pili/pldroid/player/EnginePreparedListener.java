package com.pili.pldroid.player;

/**
 * The engine's prepared listener, given the prepare time in ms. PLMediaPlayer hands it an
 * OnBufferingUpdateListener.
 */
public interface EnginePreparedListener {
    void onBufferingUpdate(int percent);
}
