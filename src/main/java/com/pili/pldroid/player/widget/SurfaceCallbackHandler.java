/*
 * Ties the render surface's lifecycle to the owner's player. A new surface opens the video when
 * there is no player or the player is DESTROYED, and otherwise is attached to the live player. A
 * size change re-applies a pending seek, and destruction hides the controller and clears the
 * player's display.
 */
package com.pili.pldroid.player.widget;

import android.view.Surface;

import com.pili.pldroid.player.PlayerState;

class SurfaceCallbackHandler implements BaseVideoView.RenderHost.SurfaceCallback {

    final BaseVideoView owner;

    SurfaceCallbackHandler(BaseVideoView videoView) {
        owner = videoView;
    }

    @Override
    public void onSurfaceCreated(Surface surface, int w, int h) {
        // Stored before branching so that attachSurface below receives this surface rather than an
        // older one.
        owner.surface = surface;
        if (owner.mediaPlayer == null || (owner.mediaPlayer != null && owner.mediaPlayer.getState() == PlayerState.DESTROYED)) {
            owner.openVideo(owner.headers);
        } else if (owner.mediaPlayer != null) {
            if (owner.mediaPlayer.getState() != PlayerState.DESTROYED) {
                owner.attachSurface(owner.mediaPlayer, owner.surface);
            }
        }
    }

    @Override
    public void onSurfaceChanged(Surface surface, int w, int h) {
        boolean isValidState = owner.currentState == PlayerState.PLAYING;
        // Compares the values PreparedHandler cached from getVideoWidth and getVideoHeight with
        // this surface's w and h.
        boolean hasValidSize = owner.videoWidth == w && owner.videoHeight == h;
        // Re-seeks only while playing, with matching sizes and a non-zero seekPosition. For
        // example, a 1280x720 video on a 1280x720 surface with seekPosition 3000 seeks to 3000.
        if (owner.mediaPlayer != null && isValidState && hasValidSize && owner.seekPosition != 0) {
            owner.seekTo2(owner.seekPosition);
        }
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        if (owner.mediaController != null) {
            owner.mediaController.hide();
        }
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.clearDisplay();
        }
    }
}
