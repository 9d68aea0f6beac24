package com.pili.pldroid.player;

/**
 * The engine's info listener.
 */
public interface BByh7OxNOOI {
    void onInfo(int what, int extra);
}
