package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onErrorListener if one is still set.
 */
class ErrorNotifier implements Runnable {
    private final MediaPlayer player;
    private final int errorCode;

    ErrorNotifier(MediaPlayer player, int errorCode) {
        this.player = player;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (player.onErrorListener != null) {
            player.onErrorListener.onError(errorCode);
        }
    }
}
