/*
 * Handles the player's prepared callback for a BaseVideoView. While a player is attached, it hides
 * the controller and placeholder, calls clearDisplay on the player, sets the view state to
 * COMPLETED and then passes the event to infoListener.
 */
package com.pili.pldroid.player.widget;

import android.view.View;

import com.pili.pldroid.player.OnPreparedListener;
import com.pili.pldroid.player.PlayerState;

class CompletionListener implements OnPreparedListener {
    final BaseVideoView videoView;

    CompletionListener(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared() {
        // Without a player nothing changes and infoListener is not called.
        if (videoView.mediaPlayer != null) {
            if (videoView.mediaController != null) {
                videoView.mediaController.hide();
            }

            if (videoView.placeholderView != null) {
                videoView.placeholderView.setVisibility(View.GONE);
            }

            videoView.mediaPlayer.clearDisplay();

            videoView.currentState = PlayerState.COMPLETED;

            if (videoView.infoListener != null) {
                videoView.infoListener.onPrepared();
            }
        }
    }
}
