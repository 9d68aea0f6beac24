/*
 * Passes onVideoData calls, with all six arguments unchanged, to the owning BaseVideoView's
 * videoSizeListener. A call is dropped while the owner has no mediaPlayer or no videoSizeListener.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnVideoDataListener;

class PacketForwarder implements OnVideoDataListener {

    final BaseVideoView owner;

    PacketForwarder(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onVideoData(byte[] data, int size, int width, int height, int format, long timestamp) {
        if (owner.mediaPlayer != null && owner.videoSizeListener != null) {
            owner.videoSizeListener.onVideoData(data, size, width, height, format, timestamp);
        }
    }
}
