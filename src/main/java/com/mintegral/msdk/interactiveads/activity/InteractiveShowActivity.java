/*
 * Hosts one interactive ad page. onCreate registers the "Interactive" plugin and fills an
 * InteractiveJsData with the unit id and setting. It then loads the unit's campaigns and loads the
 * page URL only once they are in. The page calls back into the public methods (load more,
 * impressions, clicks, close state), which work on jsData's current campaign list. The impressions
 * set and closedReported make impression and close reports go out at most once per campaign and
 * per activity.
 */
package com.mintegral.msdk.interactiveads.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ResourceUtil;
import com.mintegral.msdk.click.ClickUtils;
import com.mintegral.msdk.click.TrackingUtil;
import com.mintegral.msdk.interactiveads.jscommon.Interactive;
import com.mintegral.msdk.interactiveads.jscommon.InteractiveJsData;
import com.mintegral.msdk.interactiveads.listener.CampaignsLoadedListener;
import com.mintegral.msdk.mtgjscommon.listener.LoadCampaignListener;
import com.mintegral.msdk.mtgjscommon.windvane.JsBridge;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.offerwall.manager.OfferWallManager;
import com.mintegral.msdk.offerwall.request.OfferWallRequest;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSettingProvider;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows an interactive ad page (extra "url") for a unit (extra "unitId"). The page talks to the
 * activity through the {@link Interactive} plugin and reads the unit's campaigns from the web view's
 * {@link InteractiveJsData}.
 */
public class InteractiveShowActivity extends Activity {
    private static final String TAG = "InteractiveShowActivity";
    public static final String INTENT_UNIT_ID = "unitId";
    public static final String INTENT_URL = "url";
    /** Told when the page closes the ad. */
    public static StatusListener interactiveStatusListener;
    /** Set by the page while the ad is showing (close button shown). */
    public boolean isADShowing;
    /** The page's last word on whether the ad was played to the end. */
    public boolean playingComplete;
    WindVaneWebView webView;
    View closeView;
    InteractiveJsData jsData;
    private String unitId;
    /**
     * Ids of campaigns whose impression was already pinged in this activity.
     */
    private final Set<String> impressions = new HashSet<>();
    private boolean closedReported;

    public interface StatusListener {
        void onAdClosed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are found by resource name; a missing name yields -1 from ResourceUtil.
        setContentView(ResourceUtil.getResId(this, "mintegral_interactive_activity", "layout"));
        webView = findViewById(ResourceUtil.getResId(this, "mintegral_interactive_wv", "id"));
        closeView = findViewById(ResourceUtil.getResId(this, "mintegral_interactive_close", "id"));
        // The close button finishes at once, without the confirmation that showAlertView gives.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        unitId = getIntent().getStringExtra(INTENT_UNIT_ID);
        final String url = getIntent().getStringExtra(INTENT_URL);
        // Registration goes into JsBridge's global map, so it must happen before the page makes
        // its first call.
        JsBridge.register("Interactive", Interactive.class);
        // Starts with an empty list, so getCampaigns can be walked before the first load
        // completes.
        jsData = new InteractiveJsData(this, new ArrayList<CampaignEx>());
        jsData.setUnitId(unitId);
        UnitSettingProvider setting = SettingManager.getUnitSetting(SdkController.getInstance().getAppId(), unitId);
        // Falls back to the unit's default setting when none is stored for this app and unit.
        jsData.setUnitSetting(setting != null ? setting : UnitSettingProvider.getDefaultSetting(unitId));
        // Set before the page loads, so plugin calls can reach jsData through the web view.
        webView.setObject(jsData);
        // The URL is loaded only after the campaigns are set, so the page finds them on its first
        // read. If loading fails, the activity finishes and the page is never loaded.
        loadCampaigns(null, new CampaignsLoadedListener() {
            @Override
            public void onCampaignsLoaded(List<CampaignEx> campaigns) {
                jsData.setCampaigns(campaigns);
                webView.loadUrl(url);
            }
        });
    }

    /** The unit's campaigns less the excluded ids; the ad closes when there are none. */
    private void loadCampaigns(final JSONArray excludeIds, final CampaignsLoadedListener callback) {
        // A fresh request for every load, used for the first page and for each further page.
        final OfferWallRequest request = new OfferWallRequest(getApplicationContext(), unitId, null, null, false);
        request.loadCampaign(null, new LoadCampaignListener() {
            @Override
            public void onLoadCompaginSuccess() {
                // Copied so that removing excluded ids does not touch the manager's own list.
                List<CampaignEx> list = new ArrayList<>(OfferWallManager.getInstance().getCampaigns(unitId));
                // A null excludeIds skips the loop and returns every campaign.
                for (int n = 0; excludeIds != null && n < excludeIds.length(); n++) {
                    String id = excludeIds.optString(n);
                    // Walks backwards so a removal does not skip the next element and every
                    // duplicate goes: [a,b,a] with ["a"] excluded leaves [b].
                    for (int k = list.size() - 1; k >= 0; k--) {
                        if (id.equals(list.get(k).getId())) {
                            list.remove(k);
                        }
                    }
                }
                callback.onCampaignsLoaded(list);
            }

            @Override
            public void onLoadCompaginFailed(String msg) {
                LogUtil.w(TAG, "no campaigns: " + msg);
                // A failure finishes the activity, for a further page as well as the first.
                finish();
            }
        });
    }

    /**
     * pageNo is only logged; each page is a new load of the unit, less the ids the page already
     * has.
     */
    public void webviewLoadMore(int pageNo, JSONArray excludeIds, CampaignsLoadedListener callback) {
        LogUtil.d(TAG, "load more, page " + pageNo);
        loadCampaigns(excludeIds, callback);
    }

    /** Sends the impression of each campaign id in ids, once per campaign. */
    public void sendImpressions(JSONArray ids) {
        for (int n = 0; n < ids.length(); n++) {
            // An id not in the current list yields null, which reportImpression ignores.
            reportImpression(find(ids.optString(n)));
        }
    }

    private void reportImpression(CampaignEx campaign) {
        // Set.add is false for an id already sent, so ["a","a"] pings once.
        if (campaign != null && impressions.add(campaign.getId())) {
            TrackingUtil.ping(this, null, unitId, campaign.getImpressionUrl(), false, true);
        }
    }

    private CampaignEx find(String id) {
        for (CampaignEx c : jsData.getCampaigns()) {
            // Campaigns with a null id never match.
            if (c.getId() != null && c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public void onInteractivePlayingComplete(boolean complete) {
        playingComplete = complete;
    }

    /** The impressions not sent yet. */
    public void tryReportADTrackingImpression() {
        // Shares the impressions set, so campaigns already reported by sendImpressions are
        // skipped.
        for (CampaignEx c : jsData.getCampaigns()) {
            reportImpression(c);
        }
    }

    /** Tells the campaign hosts once that the ad was closed. */
    public void tryReportPlayableClosed() {
        if (closedReported) {
            return;
        }
        // Set before the pings, so a second call never sends again; the close report uses
        // playingComplete as it stood at the first call.
        closedReported = true;
        for (CampaignEx c : jsData.getCampaigns()) {
            if (c.getHost() != null && !c.getHost().isEmpty()) {
                // One ping per campaign that has a non-empty host: host +
                // "/playableClosed?unit_id=u&id=c&complete=1" when playingComplete is true, and
                // complete=0 otherwise.
                TrackingUtil.ping(this, null, unitId, c.getHost() + "/playableClosed?unit_id=" + unitId
                        + "&id=" + c.getId() + "&complete=" + (playingComplete ? 1 : 0), false, true);
            }
        }
    }

    public void setCloseButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** An offer click; without a campaign from the page, the first campaign's. */
    public void click(int type, CampaignEx campaign) {
        // A campaign from the page wins; otherwise the first in the current list is used. An empty
        // list leaves it null.
        if (campaign == null && !jsData.getCampaigns().isEmpty()) {
            campaign = jsData.getCampaigns().get(0);
        }
        LogUtil.d(TAG, "click type " + type);
        new ClickUtils(this, unitId).handleClick(campaign);
    }

    public void clickPlayer() {
        // Type 0 with no campaign, so the first campaign is clicked.
        click(0, null);
    }

    /** A page that fails closes the ad. */
    public void handlerPlayableException(String msg) {
        LogUtil.w(TAG, "playable exception: " + msg);
        // Any page error ends the ad by finishing the activity.
        finish();
    }

    /** Asks whether to leave the ad. */
    public void showAlertView() {
        // Dialog texts are looked up by name; the negative button has no listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(ResourceUtil.getResId(this, "mintegral_interactive_alert", "string"))
                .setPositiveButton(ResourceUtil.getResId(this, "mintegral_interactive_close", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton(ResourceUtil.getResId(this, "mintegral_interactive_continue", "string"), null)
                .show();
    }
}
