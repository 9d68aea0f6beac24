// Stand-in for the ad server's offer-wall request. The page URL and campaigns come from settings
// (System properties): "mintegral.offerwall.page" (default: the app's raw mintegral_offerwall_page),
// "mintegral.campaigns" (a campaign JSON file; default: the raw mintegral_offerwall_campaigns) and
// "mintegral.server", put for "{server}" in the campaigns (default: http://127.0.0.1:8089).
package com.mintegral.msdk.offerwall.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.ResourceUtil;
import com.mintegral.msdk.mtgjscommon.listener.LoadCampaignListener;
import com.mintegral.msdk.mtgjscommon.windvane.JsBridge;
import com.mintegral.msdk.offerwall.jscommon.OfferWall;
import com.mintegral.msdk.offerwall.manager.OfferWallManager;

import org.json.JSONArray;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfferWallRequest {
    public static final String PAGE_SETTING = "mintegral.offerwall.page";
    public static final String CAMPAIGNS_SETTING = "mintegral.campaigns";
    public static final String SERVER_SETTING = "mintegral.server";
    private static final String DEFAULT_PAGE = "file:///android_res/raw/mintegral_offerwall_page.html";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8089";
    private static final Map<String, String> HTML_URLS = new ConcurrentHashMap<>();

    static {
        JsBridge.register("OfferWall", OfferWall.class);
    }

    private final Context context;
    private final String unitId;

    public OfferWallRequest(Context context, String unitId, String userId, String category, boolean preload) {
        this.context = context;
        this.unitId = unitId;
    }

    /** The unit's page once its campaigns are loaded, else null. */
    public String getHtmlUrl() {
        return HTML_URLS.get(unitId);
    }

    /** Loads the campaigns into OfferWallManager; the listener hears the result on the main thread. */
    public void loadCampaign(Object ref, final LoadCampaignListener listener) {
        String error = null;
        try {
            List<CampaignEx> campaigns = readCampaigns(context);
            if (campaigns.isEmpty()) {
                error = "no offer";
            } else {
                OfferWallManager.getInstance().setCampaigns(campaigns, unitId);
                HTML_URLS.put(unitId, System.getProperty(PAGE_SETTING, DEFAULT_PAGE));
            }
        } catch (Exception e) {
            error = "load campaign failed: " + e.getMessage();
        }
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onLoadCompaginSuccess();
                } else {
                    listener.onLoadCompaginFailed(failure);
                }
            }
        });
    }

    public static List<CampaignEx> readCampaigns(Context context) throws Exception {
        String file = System.getProperty(CAMPAIGNS_SETTING);
        try (InputStream in = file != null ? new FileInputStream(file) : context.getResources()
                .openRawResource(ResourceUtil.getResId(context, "mintegral_offerwall_campaigns", "raw"))) {
            String json = CommonRequest.readAll(in).replace("{server}",
                    System.getProperty(SERVER_SETTING, DEFAULT_SERVER));
            return CampaignEx.parseCampaignList(new JSONArray(json));
        }
    }
}
