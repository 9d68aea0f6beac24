package com.aldevio.avid.library.adcolony.base;

import com.aldevio.avid.library.adcolony.session.internal.InternalAdSession;
import com.aldevio.avid.library.adcolony.session.internal.child.ChildSession;

/**
 * Internal class handling connection between session and child session
 */
public abstract class AbstractAvidSession {

    private InternalAdSession session;
    private ChildSession childSession;

    /**
     * Constructor
     *
     * @param session session instance
     * @param childSession session child instance
     */
    public AbstractAvidSession(InternalAdSession session, ChildSession childSession) {
        this.session = session;
        this.childSession = childSession;
    }

    /**
     * Releases the session and the child session
     */
    public void end() {
        // Clearing session is what marks this object ended, since assertNotEnded checks only
        // session.
        session = null;
        childSession = null;
    }

    protected InternalAdSession getSession() {
        return session;
    }

    protected ChildSession getChildSession() {
        return childSession;
    }

    /**
     * Call before recording any event. It throws once end() has run, because end() sets session to
     * null.
     */
    protected void assertNotEnded() {
        if (session == null) {
            throw new IllegalStateException("The AVID ad session is ended. Please ensure you are not recording events after the session has ended.");
        }
    }
}
