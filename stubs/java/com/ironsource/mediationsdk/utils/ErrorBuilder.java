// Stand-in for the ironSource mediation SDK's error messages.
package com.ironsource.mediationsdk.utils;

public class ErrorBuilder {
    public static String buildNoAdsToShowError(String adFormat) {
        return adFormat + ": no ads to show";
    }
}
