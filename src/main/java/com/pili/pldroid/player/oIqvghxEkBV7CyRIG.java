package com.pili.pldroid.player;

/**
 * The engine's completion listener. PLMediaPlayer hands it an OnPreparedListener.
 */
public interface oIqvghxEkBV7CyRIG {
    void onPrepared();
}
