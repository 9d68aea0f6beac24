package com.mintegral.msdk.playercommon;

/**
 * Playback events of a {@link PlayerView}, on the main thread. Positions and durations are in
 * seconds, except in {@link #onPlayProgressMS(int, int)}.
 */
public interface VideoPlayerListener {
    void onPlayStarted(int allDuration);

    void onPlayCompleted();

    void onPlayError(String error);

    void onPlayProgressMS(int curPosition, int allDuration);

    /** About once a second while playing. */
    void onPlayProgress(int curPosition, int allDuration);

    void OnBufferingStart(String msg);

    void OnBufferingEnd();

    void onPlaySetDataSourceError(String error);
}
