// Stand-in for the ad SDK's campaign cache: the offer-wall campaigns by unit, in memory.
package com.mintegral.msdk.offerwall.manager;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OfferWallManager {
    private static final OfferWallManager INSTANCE = new OfferWallManager();
    private final Map<String, List<CampaignEx>> campaigns = new ConcurrentHashMap<>();

    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    /** The unit's campaigns, or null. */
    public List<CampaignEx> getCampaigns(String unitId) {
        return unitId == null ? null : campaigns.get(unitId);
    }

    public void setCampaigns(List<CampaignEx> list, String unitId) {
        if (unitId == null) {
            return;
        }
        if (list == null) {
            campaigns.remove(unitId);
        } else {
            campaigns.put(unitId, list);
        }
    }
}
