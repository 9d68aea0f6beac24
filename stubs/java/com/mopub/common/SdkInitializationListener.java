// Stand-in for the MoPub SDK's start callback.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
