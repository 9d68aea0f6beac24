package com.pili.pldroid.player;

/**
 * Names the engine's wake lock.
 */
public class WakeLockTag {
}
