package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.getRtmpAudioTimestamp(), replayed once the player is prepared.
 */
class GetRtmpAudioTimestampTask implements Runnable {
    private final MediaPlayer player;

    GetRtmpAudioTimestampTask(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.getRtmpAudioTimestamp();
    }
}
