// Stand-in for the ad SDK's data-collection consent: every kind is allowed until the app denies it.
package com.mintegral.msdk.base.controller.authoritycontroller;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class a {
    private static final a INSTANCE = new a();
    private final Set<String> denied = ConcurrentHashMap.newKeySet();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** Whether data of this kind (e.g. "authority_general_data") may be sent. */
    public boolean a(String key) {
        return !denied.contains(key);
    }

    /** The app's consent choice for one kind. */
    public void a(String key, boolean allowed) {
        if (allowed) {
            denied.remove(key);
        } else {
            denied.add(key);
        }
    }
}
