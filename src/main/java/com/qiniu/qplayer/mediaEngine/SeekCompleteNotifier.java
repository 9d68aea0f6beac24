package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onSeekCompleteListener if one is still set.
 */
class SeekCompleteNotifier implements Runnable {
    private final MediaPlayer player;

    SeekCompleteNotifier(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.onSeekCompleteListener != null) {
            player.onSeekCompleteListener.onCompletion();
        }
    }
}
