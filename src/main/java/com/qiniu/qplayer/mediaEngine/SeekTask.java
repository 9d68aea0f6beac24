package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.seekTo(), replayed once the player is prepared.
 */
class SeekTask implements Runnable {
    private final MediaPlayer player;
    private final int position;

    SeekTask(MediaPlayer player, int position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public void run() {
        player.seekTo(position);
    }
}
