// Stand-in for the MoPub SDK's consent manager: holds the user's consent, not given until granted.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean mConsentGranted;

    public void grantConsent() {
        mConsentGranted = true;
    }

    public void revokeConsent() {
        mConsentGranted = false;
    }

    public boolean canCollectPersonalInformation() {
        return mConsentGranted;
    }
}
