/*
 * Forwards each onPcmData sample array to the owning BaseVideoView's preparedListener, but only
 * while the owner has both a mediaPlayer and a preparedListener.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnPcmDataListener;

class RawDataForwarder implements OnPcmDataListener {

    final BaseVideoView owner;

    RawDataForwarder(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onPcmData(byte[] samples) {
        if (owner.mediaPlayer != null && owner.preparedListener != null) {
            owner.preparedListener.onPcmData(samples);
        }
    }
}
