// Stand-in for the ironSource mediation SDK's interstitial listener (the MoPub adapter calls none of it).
package com.ironsource.mediationsdk.sdk;

public interface InterstitialSmashListener {
}
