/*
 * Declares the callbacks a session receives: session start and end, ad pause, resume, expand,
 * collapse and click, video playback and mute changes, plus progress values and plain or named
 * string messages.
 */
package com.aldevio.avid.library.adcolony.events;

public interface AdSessionEvents {
    void onSessionStart();

    void onSessionEnd();

    void onAdPaused();

    void onAdResumed();

    void onAdExpanded();

    void onAdCollapsed();

    void onAdClicked();

    void onVideoStart();

    void onVideoEnd();

    void onVideoSkipped();

    void onVideoMuted();

    void sendProgress(Integer progress);

    void sendMessage(String message);

    void sendNamedMessage(String name, String message);

    void onVideoUnmuted();

    void onVideoPaused();

    void onVideoResumed();

    void onVideoComplete();

    void onVideoFailed();

    void onVideoPlaying();

    void onVideoClosed();

    void onAdFinished();
}
