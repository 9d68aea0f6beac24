package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.prepareAsync(), replayed once the player is prepared.
 */
class PrepareTask implements Runnable {
    private final MediaPlayer player;

    PrepareTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.prepareAsync();
    }
}
