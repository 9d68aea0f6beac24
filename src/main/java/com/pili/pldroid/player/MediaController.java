/*
 * Contract for a playback control widget that is shown, hidden or shown with a timeout over an
 * anchor view. It drives a player through the nested MediaPlayerControl, which reports position,
 * duration and buffering and accepts start, pause and seek.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface MediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();

    void showWithTimeout(int timeout);

    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        long getCurrentPosition();

        long getDuration();

        boolean isPlaying();

        void pause();

        void seekTo(long position);

        void start();
    }
}
