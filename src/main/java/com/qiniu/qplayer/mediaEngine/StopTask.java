package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.stop(), replayed once the player is prepared.
 */
class StopTask implements Runnable {
    private final MediaPlayer player;

    StopTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.stop();
    }
}
