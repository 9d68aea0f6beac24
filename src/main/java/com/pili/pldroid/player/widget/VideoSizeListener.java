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
            // in retryCount and videoRotation.
            videoView.retryCount = videoView.mediaPlayer.getVideoWidth();
            videoView.videoRotation = videoView.mediaPlayer.getVideoHeight();
            // A zero width or height never reaches the render host or triggers a relayout.
            if (videoView.retryCount != 0 && videoView.videoRotation != 0) {
                videoView.renderHost.setVideoSize(videoView.retryCount, videoView.videoRotation);
                videoView.requestLayout();
            }
        }
    }
}
