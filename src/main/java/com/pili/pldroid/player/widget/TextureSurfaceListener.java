/*
 * Adapts TextureView's SurfaceTexture callbacks to the render host's SurfaceCallback. The texture
 * is saved on the owning view when it becomes available. Each available, size-change or destroy
 * event is passed on wrapped in a new Surface, if a renderCallback is set.
 */
package com.pili.pldroid.player.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    final PLVideoTextureView.TextureRenderView holder;

    TextureSurfaceListener(PLVideoTextureView.TextureRenderView textureRenderView) {
        holder = textureRenderView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        holder.owner.surfaceTexture = surface;
        if (holder.renderCallback != null) {
            holder.renderCallback.onSurfaceCreated(new Surface(surface), w, h);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        if (holder.renderCallback != null) {
            holder.renderCallback.onSurfaceChanged(new Surface(surface), w, h);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (holder.renderCallback != null) {
            holder.renderCallback.onSurfaceDestroyed(new Surface(surface));
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, so the one
        // kept in surfaceTexture stays usable.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
