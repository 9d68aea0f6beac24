/*
 * Passes SurfaceHolder lifecycle calls on to the renderCallback of a SurfaceRenderView, when one
 * is set, and clears the video view's surface on destroy.
 */
package com.pili.pldroid.player.widget;

import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final PLVideoView.SurfaceRenderView renderView;

    SurfaceHolderCallback(PLVideoView.SurfaceRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.renderView.renderCallback != null) {
            // Size is unknown at creation, so 0, 0 is sent; Android calls surfaceChanged with the
            // real size at least once afterwards.
            this.renderView.renderCallback.onSurfaceCreated(holder.getSurface(), 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.renderView.renderCallback != null) {
            this.renderView.renderCallback.onSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.renderView.renderCallback != null) {
            this.renderView.renderCallback.onSurfaceDestroyed(holder.getSurface());
            // Cleared after the callback and only when one is set, so openVideo won't reuse a
            // destroyed surface.
            this.renderView.videoView.surface = null;
        }
    }
}
