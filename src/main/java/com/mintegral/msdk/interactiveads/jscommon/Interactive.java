/*
 * Handles the calls that JavaScript in the ad web view makes through the WindVane bridge, each
 * with the bridge call object and a JSON parameter string. Most handlers take the
 * InteractiveJsData attached to the call's web view, reach the InteractiveShowActivity through
 * getShowActivity, and pass the request on to that activity. The init and getEndScreenInfo
 * handlers build a JSON document, Base64-encode it and send it back with JsBridge.notifyJs on the
 * same call object. Parse errors are mostly caught and printed rather than passed back to the
 * bridge.
 */
package com.mintegral.msdk.interactiveads.jscommon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.controller.authoritycontroller.AuthorityController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.DeviceUtil;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ScreenUtil;
import com.mintegral.msdk.click.TrackingUtil;
import com.mintegral.msdk.interactiveads.activity.InteractiveShowActivity;
import com.mintegral.msdk.interactiveads.listener.CampaignsLoadedListener;
import com.mintegral.msdk.mtgjscommon.windvane.JsBridge;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneCall;
import com.mintegral.msdk.mtgjscommon.windvane.WindVanePlugin;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.setting.AppSettingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview invoke java code
 */
public class Interactive extends WindVanePlugin {
    /**
     * Answers the page's init request. Page 1 is answered at once from the stored campaigns. Later
     * pages ask the activity to load more and answer from the listener. Example:
     * {"pageNo":2,"exclude_ids":[...]} leads to webviewLoadMore(2, ids, listener), and the reply
     * is sent only when onCampaignsLoaded runs.
     */
    public void init(final Object obj, String params) {
        LogUtil.d("Interactive", "INIT:" + params);
        // These defaults apply when params is empty or is not a JSON object. Parsing throws, the
        // exception is printed, and the call goes on as page 1.
        int pageNo = 1;
        JSONArray excludeIds = new JSONArray();
        if (TextUtils.isEmpty(params)) {
            LogUtil.w("Interactive", "init params is null or empty");
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            pageNo = jsonObject.optInt("pageNo", 1);
            // optJSONArray yields null when the key is missing or is not an array. In that case
            // excludeIds stops being the empty default and reaches webviewLoadMore as null.
            excludeIds = jsonObject.optJSONArray("exclude_ids");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (obj != null) {
            // obj must be a WindVaneCall. The cast is not checked, so any other type throws
            // ClassCastException out of this method.
            WindVaneCall wObj = (WindVaneCall) obj;

            if (wObj.webView.getObject() instanceof InteractiveJsData) {
                final InteractiveJsData jsCommon = (InteractiveJsData) wObj.webView.getObject();
                if (pageNo == 1) {
                    String jsn = jsCommon.getInitJson();
                    LogUtil.d("Interactive", "INIT json:" + jsn);
                    // NO_WRAP keeps the encoded reply free of line breaks, so it reaches the page
                    // as one string.
                    String base64String = Base64.encodeToString(jsn.getBytes(), Base64.NO_WRAP);
                    JsBridge.getInstance();
                    JsBridge.notifyJs(obj, base64String);
                } else if (pageNo > 1) {
                    if (jsCommon != null) {
                        Activity activity = jsCommon.getActivity();
                        if (activity != null && activity instanceof InteractiveShowActivity) {
                            ((InteractiveShowActivity) activity).webviewLoadMore(pageNo, excludeIds, new CampaignsLoadedListener() {
                                @Override
                                public final void onCampaignsLoaded(List<CampaignEx> list) {
                                    // The stored list is replaced before getInitJson is called, so
                                    // the reply carries the newly loaded campaigns. Later
                                    // getEndScreenInfo calls also read this list.
                                    jsCommon.setCampaigns(list);
                                    String jsn = jsCommon.getInitJson();
                                    LogUtil.d("Interactive", "INIT json:" + jsn);
                                    String base64String = Base64.encodeToString(jsn.getBytes(), Base64.NO_WRAP);
                                    JsBridge.getInstance();
                                    // The captured call object ties the answer to the original
                                    // init call, whenever the listener runs.
                                    JsBridge.notifyJs(obj, base64String);
                                }
                            });
                        }
                    }
                } else {
                    LogUtil.d("Interactive", "INIT error:" + params);
                }
            }
        }
    }

    /**
     * Stores the page's readiness flag on the shared InteractiveJsData and passes it to the web
     * view's listener if one is set. A missing isReady key counts as 1. If params is invalid JSON,
     * parsing fails before setReady, so nothing is stored and the error is logged.
     */
    public void readyStatus(Object obj, String params) {
        try {
            LogUtil.d("Interactive", "readyStatus:" + params);
            if (obj != null) {
                WindVaneCall wObj = (WindVaneCall) obj;
                if (wObj.webView.getObject() instanceof InteractiveJsData) {
                    InteractiveJsData jsData = (InteractiveJsData) wObj.webView.getObject();
                    int isReady = new JSONObject(params).optInt("isReady", 1);
                    jsData.setReady(isReady);
                    if (wObj.webView instanceof WindVaneWebView) {
                        WindVaneWebView webView = wObj.webView;
                        if (webView.getWebViewListener() != null) {
                            webView.getWebViewListener().onReadyStatus(isReady);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e("Interactive", e.getMessage(), e);
        }
    }

    /**
     * Expects a JSON array of objects, each with a url field, and pings every url through
     * TrackingUtil using the SDK context. An element without url passes an empty string to ping.
     * An element that is not an object throws JSONException and stops the loop, so urls before it
     * have been pinged and urls after it are skipped.
     */
    public void reportUrls(Object obj, String params) {
        LogUtil.d("Interactive", "reportUrls:" + params);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONArray urls = new JSONArray(params);
                for (int index = 0; index < urls.length(); index++) {
                    String url = urls.getJSONObject(index).optString("url");
                    TrackingUtil.ping(SdkController.getInstance().getContext(), null, "", url, false,
                            true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the parsed array to the activity unchanged. It does nothing when params is empty or
     * no InteractiveShowActivity is found.
     */
    public void sendImpressions(Object obj, String params) {
        LogUtil.d("Interactive", "sendImpressions:" + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                InteractiveShowActivity activity = getShowActivity(obj);
                if (activity != null) {
                    activity.sendImpressions(new JSONArray(params));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the ad. Type 2 reports playing as incomplete; type 1 and any other value report it
     * complete, including a missing type, which optInt reads as 0. If params is invalid JSON, the
     * JSONException is caught inside the inner try, and the listener call, both reports and finish
     * still run.
     */
    public void triggerCloseBtn(Object obj, String params) {
        LogUtil.d("Interactive", "triggerCloseBtn:" + params);
        InteractiveShowActivity activity = getShowActivity(obj);
        if (activity != null) {
            try {
                switch (new JSONObject(params).optInt("type")) {
                    case 1:
                        activity.onInteractivePlayingComplete(true);
                        break;
                    case 2:
                        activity.onInteractivePlayingComplete(false);
                        break;
                    default:
                        activity.onInteractivePlayingComplete(true);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // interactiveStatusListener is a static field of the activity class, so this notifies
            // whatever listener is registered there at this moment.
            if (InteractiveShowActivity.interactiveStatusListener != null) {
                InteractiveShowActivity.interactiveStatusListener.onAdClosed();
            }
            activity.tryReportADTrackingImpression();
            activity.tryReportPlayableClosed();
            // The activity is ended only after the close listener and both reports have been
            // triggered.
            activity.finish();
        }
    }

    /**
     * State 1 shows the close button and sets isADShowing to true. State 2 hides the button and
     * sets it to false. Any other value changes nothing, including a missing state, which reads as
     * 0.
     */
    public void toggleCloseBtn(Object obj, String params) {
        LogUtil.d("Interactive", "toggleCloseBtn:" + params);
        if (!TextUtils.isEmpty(params)) {
            try {
                int state = new JSONObject(params).optInt("state");
                InteractiveShowActivity activity = getShowActivity(obj);
                switch (state) {
                    case 1:
                        if (activity != null) {
                            activity.setCloseButtonVisible(true);
                            activity.isADShowing = true;
                        }
                        break;
                    case 2:
                        if (activity != null) {
                            activity.setCloseButtonVisible(false);
                            activity.isADShowing = false;
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends end screen data for the current campaigns back to the page. When buildEndScreenJson
     * returns null, the page receives an empty string instead of Base64 data.
     */
    public void getEndScreenInfo(Object obj, String params) {
        try {
            if (obj != null) {
                WindVaneCall wObj = (WindVaneCall) obj;
                if (wObj.webView.getObject() instanceof InteractiveJsData) {
                    InteractiveJsData jsData = (InteractiveJsData) wObj.webView.getObject();
                    List<CampaignEx> emptyList = new ArrayList<>();
                    JSONObject unitSetting = new JSONObject();
                    List<CampaignEx> campaigns;
                    String unitId;
                    if (jsData != null) {
                        campaigns = jsData.getCampaigns();
                        unitId = jsData.getUnitId();
                        unitSetting = jsData.getUnitSettingJson();
                    } else {
                        unitId = "";
                        campaigns = emptyList;
                    }
                    String json = buildEndScreenJson(campaigns, unitId, "MAL_9.11.01,3.0.1", unitSetting);
                    String base64String = !TextUtils.isEmpty(json) ? Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) : "";
                    JsBridge.getInstance();
                    JsBridge.notifyJs(wObj, base64String);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * params must contain a pt object. getJSONObject throws when it is absent; the throwable is
     * caught, so no click is forwarded. A missing type reads as 0. The pt object is converted by
     * parseShortCutsCampaign before activity.click receives it.
     */
    public void click(Object obj, String params) {
        LogUtil.d("Interactive", "click:" + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                InteractiveShowActivity activity = getShowActivity(obj);
                if (activity != null) {
                    JSONObject jsonObject = new JSONObject(params);
                    activity.click(jsonObject.optInt("type"), CampaignEx.parseShortCutsCampaign(jsonObject.getJSONObject("pt")));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the msg field to the activity, or an empty string when it is absent. The whole params
     * string is logged, not only msg.
     */
    public void handlerPlayableException(Object obj, String params) {
        try {
            InteractiveShowActivity activity = getShowActivity(obj);
            if (activity != null && !TextUtils.isEmpty(params)) {
                String msg = new JSONObject(params).optString("msg");
                LogUtil.d("Interactive", "handlerPlayableException,msg:" + params);
                activity.handlerPlayableException(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The content of params is never read, but the alert is shown only when params is non-empty.
     */
    public void showAlertView(Object obj, String params) {
        LogUtil.d("Interactive", "showAlertView:" + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                InteractiveShowActivity activity = getShowActivity(obj);
                if (activity != null) {
                    activity.showAlertView();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the showing activity from the bridge call object, or null.
     */
    private static InteractiveShowActivity getShowActivity(Object obj) {
        // Returns null at the first missing link: no call object, a web view object that is not
        // InteractiveJsData, or an activity that is absent or not an InteractiveShowActivity.
        // Every caller treats null as a request to do nothing.
        if (obj != null) {
            WindVaneCall wObj = (WindVaneCall) obj;
            if (wObj.webView.getObject() instanceof InteractiveJsData) {
                InteractiveJsData jsData = (InteractiveJsData) wObj.webView.getObject();
                if (jsData != null) {
                    Activity activity = jsData.getActivity();
                    if (activity != null && activity instanceof InteractiveShowActivity) {
                        return (InteractiveShowActivity) activity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like showAlertView, this only checks that params is non-empty before asking the activity for
     * its player click.
     */
    public void install(Object obj, String params) {
        LogUtil.d("Interactive", "install:" + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                InteractiveShowActivity activity = getShowActivity(obj);
                if (activity != null) {
                    activity.clickPlayer();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty campaign list and whenever a step throws, so callers must
     * handle null. A stored app setting string that is not valid JSON also makes the whole result
     * null. Otherwise the object holds campaignList, unit_id, sdk_info, unitSetting and device,
     * plus appSetting when that string is non-empty.
     */
    private static String buildEndScreenJson(List<CampaignEx> campaigns, String unitId, String sdkInfo, JSONObject unitSetting) {
        String result = null;
        if (campaigns != null) {
            try {
                if (campaigns.size() > 0) {
                    JSONArray campaignList = CampaignEx.parseCamplistToJson(campaigns);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("campaignList", campaignList);
                    jsonObject.put("unit_id", unitId);
                    jsonObject.put("sdk_info", sdkInfo);
                    jsonObject.put("unitSetting", unitSetting);
                    if (AppSettingManager.getInstance() != null) {
                        AppSettingManager settings = AppSettingManager.getInstance();
                        String appSettingStr = settings.getAppSettingJson(SdkController.getInstance().getAppId());
                        if (!TextUtils.isEmpty(appSettingStr)) {
                            jsonObject.put("appSetting", new JSONObject(appSettingStr));
                        }
                    }
                    jsonObject.put("device", new DeviceInfo(SdkController.getInstance().getContext()).toJson());
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the device, network, app and screen values once when constructed. toJson then chooses
     * which of them to expose. platform, deviceModel and systemVersion are set by field
     * initializers, which run before the constructor body.
     */
    private static final class DeviceInfo {
        public String platform = "android";
        public String deviceModel = DeviceUtil.getModel();
        public String systemVersion = DeviceUtil.getOsVersion();
        public String imei;
        public String androidId;
        public String googleAdId;
        public String networkType;
        public String networkTypeStr;
        public String userAgent;
        public String appKey;
        public String appId;
        public String screenWidth;
        public String screenHeight;
        public String scale;
        public String orientation;

        public DeviceInfo(Context context) {
            this.imei = DeviceUtil.getImei(context);
            this.androidId = DeviceUtil.getAndroidId(context);
            this.googleAdId = DeviceUtil.getGoogleAdId();
            int networkType = DeviceUtil.getNetworkType(context);
            this.networkType = String.valueOf(networkType);
            this.networkTypeStr = DeviceUtil.getNetworkTypeName(context, networkType);
            this.userAgent = DeviceUtil.getUserAgent(context);
            this.appKey = SdkController.getInstance().getAppKey();
            this.appId = SdkController.getInstance().getAppId();
            this.screenWidth = String.valueOf(ScreenUtil.getScreenWidth(context));
            this.screenHeight = String.valueOf(ScreenUtil.getScreenHeight(context));
            this.scale = String.valueOf(ScreenUtil.getScale(context));
            // Every orientation other than landscape, including undefined and square, is reported
            // as portrait.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.orientation = "landscape";
            } else {
                this.orientation = "portrait";
            }
        }

        /**
         * Identifier keys are added only when AuthorityController grants the matching authority.
         * General data covers model, OS version, network and user agent; imei_mac covers the IMEI;
         * android_id covers the Android ID; device_id covers the advertising ID. Platform, app
         * key, app id, screen size, orientation and scale are added whatever authority is granted.
         */
        public final JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                if (AuthorityController.getInstance().hasAuthority("authority_general_data")) {
                    jsonObject.put("device", this.deviceModel);
                    jsonObject.put("system_version", this.systemVersion);
                    jsonObject.put("network_type", this.networkType);
                    jsonObject.put("network_type_str", this.networkTypeStr);
                    jsonObject.put("device_ua", this.userAgent);
                }
                jsonObject.put("plantform", this.platform);
                if (AuthorityController.getInstance().hasAuthority("authority_imei_mac")) {
                    jsonObject.put("device_imei", this.imei);
                }
                if (AuthorityController.getInstance().hasAuthority("authority_android_id")) {
                    jsonObject.put("android_id", this.androidId);
                }
                if (AuthorityController.getInstance().hasAuthority("authority_device_id")) {
                    jsonObject.put("google_ad_id", this.googleAdId);
                }
                jsonObject.put("appkey", this.appKey);
                jsonObject.put("appId", this.appId);
                jsonObject.put("screen_width", this.screenWidth);
                jsonObject.put("screen_height", this.screenHeight);
                jsonObject.put("orientation", this.orientation);
                jsonObject.put("scale", this.scale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
