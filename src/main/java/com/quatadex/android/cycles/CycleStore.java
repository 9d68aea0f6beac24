package com.quatadex.android.cycles;

import com.quatadex.android.common.SessionInfo;

import java.io.File;

/**
 * The session (key, bootstrap, chosen test cycle, user), kept in a file so it survives restarts.
 */
public class CycleStore {

    private final File file;
    private SessionInfo session;

    public CycleStore(File file) {
        this.file = file;
        this.session = SessionInfo.loadFromFile(file);
    }

    public synchronized SessionInfo getSession() {
        return session;
    }

    /**
     * The store that saves sessions: this one.
     */
    public CycleStore getStore() {
        return this;
    }

    /**
     * Makes the session the current one and writes it to the file.
     */
    public synchronized void save(SessionInfo session) {
        this.session = session;
        session.saveToFile(file);
    }
}
