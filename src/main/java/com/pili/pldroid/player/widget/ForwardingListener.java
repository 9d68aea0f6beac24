/*
 * Passes the player's completion event to the view's completionListener, but only while the view
 * still holds a player; if either is missing, the event is dropped.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnCompletionListener;

class ForwardingListener implements OnCompletionListener {
    final BaseVideoView videoView;

    ForwardingListener(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion() {
        if (videoView.mediaPlayer != null) {
            if (videoView.completionListener != null) {
                videoView.completionListener.onCompletion();
            }
        }
    }
}
