package com.aldevio.avid.library.adcolony.registry;

/**
 * The registry calls these only on transitions between none and some, not on every change, and
 * passes itself.
 */
public interface SessionStateListener {

    /**
     * Called when the registry starts or stops having active sessions
     *
     * @param sessionRegistry registry whose state changed
     */
    void onActivityStateChanged(SessionRegistry sessionRegistry);

    /**
     * Called when session availability (at least one session exists) change occurs
     *
     * @param sessionRegistry registry whose state changed
     */
    void onSessionsAvailabilityChanged(SessionRegistry sessionRegistry);

}
