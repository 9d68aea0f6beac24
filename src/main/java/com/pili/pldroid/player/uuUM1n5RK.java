package com.pili.pldroid.player;

/**
 * The engine's error listener.
 */
public interface uuUM1n5RK {
    boolean onError(int errorCode);
}
