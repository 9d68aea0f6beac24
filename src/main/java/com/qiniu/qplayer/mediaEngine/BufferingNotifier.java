package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onBufferingUpdateListener if one is still set.
 */
class BufferingNotifier implements Runnable {
    private final MediaPlayer player;
    private final int percent;

    BufferingNotifier(MediaPlayer player, int percent) {
        this.player = player;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (player.onBufferingUpdateListener != null) {
            player.onBufferingUpdateListener.onSeekComplete(percent);
        }
    }
}
