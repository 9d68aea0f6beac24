// Stand-in for the ad SDK's data-collection consent: every kind is allowed.
package com.mintegral.msdk.base.controller.authoritycontroller;

public final class AuthorityController {
    private static final AuthorityController INSTANCE = new AuthorityController();

    private AuthorityController() {
    }

    public static AuthorityController getInstance() {
        return INSTANCE;
    }

    /** Whether data of this kind (e.g. "authority_general_data") may be sent. */
    public boolean hasAuthority(String key) {
        return true;
    }
}
