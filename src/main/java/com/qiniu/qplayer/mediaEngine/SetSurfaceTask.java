package com.qiniu.qplayer.mediaEngine;

import android.view.Surface;

/**
 * A queued MediaPlayer.setSurface(), replayed once the player is prepared.
 */
class SetSurfaceTask implements Runnable {
    private final MediaPlayer player;
    private final Surface surface;

    SetSurfaceTask(MediaPlayer player, Surface surface) {
        this.player = player;
        this.surface = surface;
    }

    @Override
    public void run() {
        player.setSurface(surface);
    }
}
