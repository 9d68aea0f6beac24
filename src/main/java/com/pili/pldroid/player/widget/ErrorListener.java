/*
 * Handles player errors for a BaseVideoView. It copies a RECONNECTING player state into the view,
 * hides the controller and, except for type -3, the placeholder, and lets errorCallback decide the
 * return value.
 */
package com.pili.pldroid.player.widget;

import android.view.View;

import com.pili.pldroid.player.OnErrorListener;
import com.pili.pldroid.player.PlayerState;

class ErrorListener implements OnErrorListener {
    final BaseVideoView videoView;

    ErrorListener(BaseVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public boolean onError(int errorType) {
        if (videoView.mediaPlayer != null) {
            if (videoView.mediaPlayer.getState() == PlayerState.RECONNECTING) {
                videoView.currentState = PlayerState.RECONNECTING;
            }

            if (videoView.mediaController != null) {
                videoView.mediaController.hide();
            }

            // error code -3 leaves the placeholder as it is
            if (videoView.placeholderView != null && errorType != -3) {
                videoView.placeholderView.setVisibility(View.GONE);
            }

            // With no errorCallback the error counts as handled and true is returned; otherwise
            // the callback's answer is returned. With no player, false is returned and the view is
            // left untouched.
            return videoView.errorCallback == null || videoView.errorCallback.onError(errorType);
        }
        return false;
    }
}
