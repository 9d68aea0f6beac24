package com.aldevio.avid.library.adcolony.session.internal;

/**
 * Told by an internal session when it starts, stops and ends.
 */
public interface InternalAdSessionListener {

    void onAdSessionStarted(InternalAdSession session);

    void onAdSessionStopped(InternalAdSession session);

    /**
     * Called when the session ends
     *
     * @param session the ended session
     */
    void removeSession(InternalAdSession session);
}
