package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onInfoListener if one is still set.
 */
class InfoNotifier implements Runnable {
    private final MediaPlayer player;
    private final int what;
    private final int extra;

    InfoNotifier(MediaPlayer player, int what, int extra) {
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (player.onInfoListener != null) {
            player.onInfoListener.onInfo(what, extra);
        }
    }
}
