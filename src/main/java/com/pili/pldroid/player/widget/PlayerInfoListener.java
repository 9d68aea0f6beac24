/*
 * Relays player info events for a BaseVideoView. While a player is attached, it first forwards
 * every event to frameListener, then shows or hides the placeholder by event type. On type 3 it
 * also hides the loading indicator through setLoadingVisibility(false).
 */
package com.pili.pldroid.player.widget;

import android.view.View;

import com.pili.pldroid.player.OnInfoListener;

class PlayerInfoListener implements OnInfoListener {
    final BaseVideoView videoView;

    PlayerInfoListener(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onInfo(int infoType, int extra) {
        if (videoView.mediaPlayer != null) {
            if (videoView.frameListener != null) {
                videoView.frameListener.onInfo(infoType, extra);
            }

            // 701 shows the placeholder, 702, 10002 and 3 hide it again
            if (videoView.placeholderView != null) {
                // Any other type leaves the placeholder as it is.
                if (infoType == 701) {
                    videoView.placeholderView.setVisibility(View.VISIBLE);
                } else if (infoType == 702 || infoType == 10002 || infoType == 3) {
                    videoView.placeholderView.setVisibility(View.GONE);
                }
            }

            if(infoType == 3) {
                videoView.setLoadingVisibility(false);
            }
        }
    }
}
