package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.setVolume(), replayed once the player is prepared.
 */
class SetVolumeTask implements Runnable {
    private final MediaPlayer player;
    private final float volume;

    SetVolumeTask(MediaPlayer player, float volume) {
        this.player = player;
        this.volume = volume;
    }

    @Override
    public void run() {
        player.setVolume(volume);
    }
}
