package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.setPlaySpeed(), replayed once the player is prepared.
 */
class SetPlaySpeedTask implements Runnable {
    private final MediaPlayer player;
    private final int speed;

    SetPlaySpeedTask(MediaPlayer player, int speed) {
        this.player = player;
        this.speed = speed;
    }

    @Override
    public void run() {
        player.setPlaySpeed(speed);
    }
}
