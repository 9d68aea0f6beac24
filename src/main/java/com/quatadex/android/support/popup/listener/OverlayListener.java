package com.quatadex.android.support.popup.listener;

/**
 * An overlay dialog that the popup controller puts back on screen or takes off it.
 */
public interface OverlayListener {
    void show();

    void hide();
}
