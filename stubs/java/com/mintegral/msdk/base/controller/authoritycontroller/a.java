// Stand-in for the ad SDK's data-collection consent: every kind is allowed.
package com.mintegral.msdk.base.controller.authoritycontroller;

public final class a {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** Whether data of this kind (e.g. "authority_general_data") may be sent. */
    public boolean a(String key) {
        return true;
    }
}
