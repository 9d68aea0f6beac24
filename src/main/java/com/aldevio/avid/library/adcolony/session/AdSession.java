package com.aldevio.avid.library.adcolony.session;

import java.util.UUID;

/**
 * An ad session as the app sees it; the registry keys it by its id.
 */
public class AdSession {

    private final String id;

    public AdSession() {
        id = UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }
}
