package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onCompletionListener if one is still set.
 */
class CompletionNotifier implements Runnable {
    private final MediaPlayer player;

    CompletionNotifier(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.onCompletionListener != null) {
            player.onCompletionListener.onPrepared();
        }
    }
}
