package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.pause(), replayed once the player is prepared.
 */
class PauseTask implements Runnable {
    private final MediaPlayer player;

    PauseTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.pause();
    }
}
