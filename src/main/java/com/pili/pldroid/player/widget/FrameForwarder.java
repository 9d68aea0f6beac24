/*
 * Passes onAudioData calls, with all six arguments unchanged, to the owning BaseVideoView's
 * seekListener. A call is dropped while the owner has no mediaPlayer or no seekListener.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnAudioDataListener;

class FrameForwarder implements OnAudioDataListener {

    final BaseVideoView owner;

    FrameForwarder(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onAudioData(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp) {
        if (owner.mediaPlayer != null && owner.seekListener != null) {
            owner.seekListener.onAudioData(data, size, sampleRate, channels, bitsPerSample, timestamp);
        }
    }
}
