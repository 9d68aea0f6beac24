/*
 * Stores the int from onSeekComplete in the owner's bufferPercent, then passes it to the owner's
 * completionCallback. Both steps are skipped while the owner has no mediaPlayer.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnSeekCompleteListener;

class BufferPercentForwarder implements OnSeekCompleteListener {

    final BaseVideoView owner;

    BufferPercentForwarder(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onSeekComplete(int percent) {
        if (owner.mediaPlayer != null) {
            owner.bufferPercent = percent;
            if (owner.completionCallback != null) {
                owner.completionCallback.onSeekComplete(percent);
            }
        }
    }
}
