package com.mintegral.msdk.interactiveads.d;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

/**
 * Receives the campaigns of a further page.
 */
public interface d {
    void a(List<CampaignEx> campaigns);
}
