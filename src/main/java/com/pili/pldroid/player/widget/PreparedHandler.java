/*
 * Handles onBufferingUpdate from the owner's player. It caches the video width and height that
 * SurfaceCallbackHandler later compares with the surface size, forwards the int to
 * bufferingListener and enables the controller. If the owner's state is PLAYING, it then starts
 * playback and shows the controller.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnBufferingUpdateListener;
import com.pili.pldroid.player.PlayerState;

class PreparedHandler implements OnBufferingUpdateListener {

    final BaseVideoView owner;

    PreparedHandler(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onBufferingUpdate(int prepareTime) {
        if (owner.mediaPlayer != null) {
            owner.videoWidth = owner.mediaPlayer.getVideoWidth();
            owner.videoHeight = owner.mediaPlayer.getVideoHeight();
            if (owner.bufferingListener != null) {
                owner.bufferingListener.onBufferingUpdate(prepareTime);
            }
            if (owner.mediaController != null) {
                owner.mediaController.setEnabled(true);
            }

            // The seek runs before start so playback resumes at the stored position. A
            // seekPosition of 0 counts as no pending seek, so position 0 is never re-applied here.
            if (owner.seekPosition != 0) {
                owner.seekTo2(owner.seekPosition);
            }
            if (owner.currentState == PlayerState.PLAYING) {
                owner.start();
                if (owner.mediaController != null) {
                    owner.mediaController.show();
                }
            }
        }
    }
}
