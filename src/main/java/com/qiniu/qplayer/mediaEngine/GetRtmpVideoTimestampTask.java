package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.getRtmpVideoTimestamp(), replayed once the player is prepared.
 */
class GetRtmpVideoTimestampTask implements Runnable {
    private final MediaPlayer player;

    GetRtmpVideoTimestampTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.getRtmpVideoTimestamp();
    }
}
