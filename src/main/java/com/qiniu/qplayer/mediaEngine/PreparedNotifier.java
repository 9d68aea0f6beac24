package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onPreparedListener if one is still set.
 */
class PreparedNotifier implements Runnable {
    private final MediaPlayer player;
    private final int prepareTime;

    PreparedNotifier(MediaPlayer player, int prepareTime) {
        this.player = player;
        this.prepareTime = prepareTime;
    }

    @Override
    public void run() {
        if (player.onPreparedListener != null) {
            player.onPreparedListener.onBufferingUpdate(prepareTime);
        }
    }
}
