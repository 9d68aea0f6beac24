/*
 * Seek-done callback with a position, registered via setOnBufferingUpdateListener.
 */
package com.pili.pldroid.player;

public interface OnSeekCompleteListener extends EngineBufferingListener {
    void onSeekComplete(int position);
}
