package com.mintegral.msdk.mtgjscommon.listener;

/**
 * Result of loading a unit's campaigns, on the main thread.
 */
public interface LoadCampaignListener {
    void onLoadCompaginSuccess();

    void onLoadCompaginFailed(String msg);
}
