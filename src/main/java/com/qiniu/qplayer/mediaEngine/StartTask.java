package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.start(), replayed once the player is prepared.
 */
class StartTask implements Runnable {
    private final MediaPlayer player;

    StartTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.start();
    }
}
