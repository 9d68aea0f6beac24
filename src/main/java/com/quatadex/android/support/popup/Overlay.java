package com.quatadex.android.support.popup;

/**
 * Something shown beside the overlay dialogs (a status bar notification) that steps aside while a
 * dialog is on screen.
 */
public interface Overlay {

    interface OverlayListener {
        /** No dialog is on screen any more: show again. */
        void onShow();

        /** A dialog came on screen: hide until onShow. */
        void onHide();
    }
}
