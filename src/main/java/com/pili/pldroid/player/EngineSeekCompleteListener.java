package com.pili.pldroid.player;

/**
 * The engine's seek-complete listener. PLMediaPlayer hands it an OnCompletionListener.
 */
public interface EngineSeekCompleteListener {
    void onCompletion();
}
