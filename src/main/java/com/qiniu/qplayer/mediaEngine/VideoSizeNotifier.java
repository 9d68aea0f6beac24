package com.qiniu.qplayer.mediaEngine;

/**
 * Posted to the main looper; calls the player's onVideoSizeChangedListener if one is still set.
 */
class VideoSizeNotifier implements Runnable {
    private final MediaPlayer player;
    private final int width;
    private final int height;

    VideoSizeNotifier(MediaPlayer player, int width, int height) {
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (player.onVideoSizeChangedListener != null) {
            player.onVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }
}
