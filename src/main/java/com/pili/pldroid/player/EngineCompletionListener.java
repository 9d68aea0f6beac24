package com.pili.pldroid.player;

/**
 * The engine's completion listener. PLMediaPlayer hands it an OnPreparedListener.
 */
public interface EngineCompletionListener {
    void onPrepared();
}
