/*
 * Applies video size changes to a BaseVideoView. While a player is attached, subtitleListener gets
 * the callback's width and height, and then the view stores the player's own size and passes it to
 * the render host. That host resizes itself, and the view requests layout again.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnVideoSizeChangedListener;

class VideoSizeListener implements OnVideoSizeChangedListener {
    final BaseVideoView videoView;

    VideoSizeListener(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoView.mediaPlayer != null) {
            if (videoView.subtitleListener != null) {
                videoView.subtitleListener.onVideoSizeChanged(width, height);
            }
            // The size is read from the player rather than from the callback arguments, and stored
            // in videoWidth and videoHeight.
            videoView.videoWidth = videoView.mediaPlayer.getVideoWidth();
            videoView.videoHeight = videoView.mediaPlayer.getVideoHeight();
            // A zero width or height is stored but not passed on, so the render host keeps its
            // last size; for example, 0x720 changes nothing on screen.
            if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
                videoView.renderHost.setVideoSize(videoView.videoWidth, videoView.videoHeight);
                videoView.requestLayout();
            }
        }
    }
}
