package com.aldevio.avid.library.adcolony.session.internal;

import android.view.View;

import com.aldevio.avid.library.adcolony.session.AdSession;

/**
 * The tracking side of an {@link AdSession}: it shares the session's id, watches the ad view and
 * tells its listener when it starts, stops and ends.
 */
public class InternalAdSession {

    private final String sessionId;
    private final View adView;
    private InternalAdSessionListener listener;
    private boolean started;

    public InternalAdSession(AdSession session, View adView) {
        this.sessionId = session.getId();
        this.adView = adView;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setListener(InternalAdSessionListener listener) {
        this.listener = listener;
    }

    /**
     * @return true when the view is the ad view or lies inside it
     */
    public boolean containsView(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == adView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the session; a started session is not started again.
     */
    public void start() {
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onAdSessionStarted(this);
            }
        }
    }

    /**
     * Stops a started session.
     */
    public void stop() {
        if (started) {
            started = false;
            if (listener != null) {
                listener.onAdSessionStopped(this);
            }
        }
    }

    /**
     * Stops the session if needed, then tells the listener it is over.
     */
    public void end() {
        stop();
        if (listener != null) {
            listener.removeSession(this);
        }
    }
}
