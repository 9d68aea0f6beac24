/*
 * Lifecycle states returned by PLMediaPlayer.getState; clearDisplay checks for DESTROYED.
 */
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    BUFFERING,
    PAUSED,
    COMPLETED,
    ERROR,
    RECONNECTING,
    PLAYING_CACHE,
    DESTROYED
}
