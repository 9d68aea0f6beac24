package com.mintegral.msdk.interactiveads.listener;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

/**
 * Receives the campaigns of a page (the first or a further one) once they are loaded.
 */
public interface CampaignsLoadedListener {
    void onCampaignsLoaded(List<CampaignEx> campaigns);
}
