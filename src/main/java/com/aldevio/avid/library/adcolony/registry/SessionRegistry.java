package com.aldevio.avid.library.adcolony.registry;

import android.view.View;

import com.aldevio.avid.library.adcolony.session.AdSession;
import com.aldevio.avid.library.adcolony.session.internal.InternalAdSession;
import com.aldevio.avid.library.adcolony.session.internal.InternalAdSessionListener;

import java.util.Collection;
import java.util.HashMap;

/**
 * A singleton registry for tracking sessions life cycle
 */
public class SessionRegistry implements InternalAdSessionListener {

    /**
     * Shared instance, but the constructor is public, so separate registries can still be created.
     */
    private static SessionRegistry instance = new SessionRegistry();

    /**
     * Both maps are keyed by the AdSession id. registerSession and removeSession update them
     * together.
     */
    private final HashMap<String, InternalAdSession> childSessions;
    private final HashMap<String, AdSession> sessions;

    private SessionStateListener listener;
    private int activeCount;

    /**
     * Registry constructor
     */
    public SessionRegistry() {
        childSessions = new HashMap<>();
        sessions = new HashMap<>();
        activeCount = 0;
    }

    /**
     * Gets instance
     *
     * @return registry instance
     */
    public static SessionRegistry getInstance() {
        return instance;
    }

    /**
     * Gets currently set lifecycle listener
     *
     * @return listener or null when none is set
     */
    public SessionStateListener getListener() {
        return listener;
    }

    public void setListener(SessionStateListener listener) {
        this.listener = listener;
    }

    /**
     * Register session in service
     *
     * @param session      session
     * @param childSession session child
     */
    public void registerSession(AdSession session, InternalAdSession childSession) {
        sessions.put(session.getId(), session);
        childSessions.put(session.getId(), childSession);

        // The registry listens to the child, so starts and stops update activeCount and removal
        // reaches removeSession.
        childSession.setListener(this);

        // This fires whenever exactly one entry remains afterwards, including when the only
        // registered id is registered again.
        if (sessions.size() == 1) {
            // Copied to a local so the null check and the call use the same reference.
            final SessionStateListener listener = this.listener;

            if (listener != null) {
                listener.onSessionsAvailabilityChanged(this);
            }
        }
    }

    /**
     * These are live views of the maps, not copies. They change as sessions register or are
     * removed.
     */
    public Collection<InternalAdSession> getChildSessions() {
        return childSessions.values();
    }

    public Collection<AdSession> getSessions() {
        return sessions.values();
    }

    public boolean isEmpty() {
        return sessions.isEmpty();
    }

    /**
     * Return if there are active sessions
     *
     * @return true when at least one session is started but not finished, false otherwise
     */
    public boolean hasActiveSessions() {
        return activeCount > 0;
    }

    /**
     * Return session registered in registry for given session id
     *
     * @param sessionId session identifier
     * @return registered session or null when session none found
     */
    public AdSession getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    /**
     * Return child session registered in registry for given session id
     *
     * @param sessionId session identifier
     * @return registered child session or null when session none found
     */
    public InternalAdSession getChildSession(String sessionId) {
        return childSessions.get(sessionId);
    }

    /**
     * Finds session that contains given view inside.
     *
     * @param view view to find
     * @return child session to which given view belongs or null if none
     */
    public InternalAdSession findSessionForView(View view) {
        InternalAdSession targetSession = null;

        for (InternalAdSession session : childSessions.values()) {
            if (session.containsView(view)) {
                targetSession = session;
                break;
            }
        }

        return targetSession;
    }

    /**
     * Removes session from given registry and clears listener
     *
     * @param childSession child session to remove
     */
    @Override
    public void removeSession(InternalAdSession childSession) {
        // The child's getSessionId must equal the AdSession id used at registration, or both
        // entries stay.
        sessions.remove(childSession.getSessionId());
        childSessions.remove(childSession.getSessionId());

        childSession.setListener(null);

        // This fires on any removal that leaves the map empty, even removing an unknown id from an
        // already empty registry.
        if (sessions.size() == 0) {
            final SessionStateListener listener = this.listener;

            if (listener != null) {
                listener.onSessionsAvailabilityChanged(this);
            }
        }
    }

    @Override
    public void onAdSessionStarted(InternalAdSession childSession) {
        // activeCount is independent of the maps. Each start needs exactly one matching stop, or
        // hasActiveSessions reports wrongly.
        activeCount++;
        if (activeCount == 1) {
            final SessionStateListener listener = this.listener;

            if (listener != null) {
                listener.onActivityStateChanged(this);
            }
        }
    }

    @Override
    public void onAdSessionStopped(InternalAdSession childSession) {
        activeCount--;

        // The callback fires only on the 1 to 0 step. An extra stop drives the count negative, and
        // the next start then gives no callback.
        if (activeCount == 0) {
            final SessionStateListener listener = this.listener;

            if (listener != null) {
                listener.onActivityStateChanged(this);
            }
        }
    }

}
