package com.qiniu.qplayer.mediaEngine;

/**
 * A queued MediaPlayer.setVideoEnabled(), replayed once the player is prepared.
 */
class SetVideoEnabledTask implements Runnable {
    private final MediaPlayer player;
    private final boolean enabled;

    SetVideoEnabledTask(MediaPlayer player, boolean enabled) {
        this.player = player;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        player.setVideoEnabled(enabled);
    }
}
