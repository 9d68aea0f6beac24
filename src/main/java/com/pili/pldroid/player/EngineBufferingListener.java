package com.pili.pldroid.player;

/**
 * The engine's buffering listener, given the percent buffered. PLMediaPlayer hands it an
 * OnSeekCompleteListener.
 */
public interface EngineBufferingListener {
    void onSeekComplete(int position);
}
