// Stand-in for the ad SDK's store of rewarded campaigns, in memory by unit.
package com.mintegral.msdk.offerwall.manager;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardCampaignManager {
    private static final RewardCampaignManager INSTANCE = new RewardCampaignManager();
    private final Map<String, List<CampaignEx>> rewarded = new ConcurrentHashMap<>();

    private RewardCampaignManager() {
    }

    public static RewardCampaignManager getInstance() {
        return INSTANCE;
    }

    public void saveCampaign(CampaignEx campaign, String unitId) {
        rewarded.computeIfAbsent(String.valueOf(unitId), k -> new CopyOnWriteArrayList<>()).add(campaign);
    }
}
