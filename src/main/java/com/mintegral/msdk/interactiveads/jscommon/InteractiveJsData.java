/*
 * Holds the per-ad state that the showing activity and the bridge handlers in Interactive share:
 * the activity, the campaign list, the unit id and settings, and a readiness flag. The init
 * handler reads it from the web view and calls getInitJson to build the payload for the page. For
 * later pages, the handler first calls setCampaigns and then rebuilds the payload. Device details
 * come from a private DeviceInfo that writes the same keys as the one in Interactive.
 */
package com.mintegral.msdk.interactiveads.jscommon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.controller.authoritycontroller.AuthorityController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.DeviceUtil;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ScreenUtil;
import com.mintegral.msdk.setting.AppSettingManager;
import com.mintegral.msdk.setting.UnitSetting;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class InteractiveJsData {
    /**
     * Stays null until setUnitSetting is called. While it is null, getUnitSettingJson gives an
     * empty object.
     */
    protected UnitSetting unitSetting = null;
    protected String unitId;
    private String tag = "JSCommon";
    /**
     * Sent to the page as sdkSetting.playVideoMute. No method of this class changes it.
     */
    private int playVideoMute = 2;
    /**
     * Holds the isReady value from the page's readyStatus call, which is 1 when the page omits it.
     */
    private int ready;
    private Activity activity;
    private List<CampaignEx> campaigns;

    /**
     * Keeps the given list reference itself, so changes the caller later makes to that list appear
     * in getInitJson.
     */
    public InteractiveJsData(Activity activity, List<CampaignEx> list) {
        this.activity = activity;
        this.campaigns = list;
    }

    public final void setUnitSetting(UnitSetting unitSetting) {
        this.unitSetting = unitSetting;
    }

    public final void setReady(int ready) {
        this.ready = ready;
    }

    public final void setUnitId(String unitId) {
        LogUtil.d(this.tag, "setUnitId:" + unitId);
        this.unitId = unitId;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    /**
     * Builds the init payload: sdkSetting, device, campaignList, unitSetting and, when a stored
     * app setting string exists, appSetting. A throwable inside the try is printed, and the object
     * built so far is returned. For example, an invalid app setting string still leaves the four
     * earlier keys in the reply. DeviceInfo is created outside the try, so an exception there
     * reaches the caller.
     */
    public final String getInitJson() {
        JSONObject jsonObject = new JSONObject();
        DeviceInfo device;
        device = new DeviceInfo(SdkController.getInstance().getContext());
        try {
            JSONObject sdksetting = new JSONObject();
            sdksetting.put("playVideoMute", this.playVideoMute);
            jsonObject.put("sdkSetting", sdksetting);
            jsonObject.put("device", device.toJson());
            jsonObject.put("campaignList", CampaignEx.parseCamplistToJson(this.campaigns));
            jsonObject.put("unitSetting", this.getUnitSettingJson());
            String appId = SdkController.getInstance().getAppId();
            AppSettingManager settings = AppSettingManager.getInstance();
            String appSettingStr = settings.getAppSettingJson(appId);
            if (!TextUtils.isEmpty(appSettingStr)) {
                jsonObject.put("appSetting", new JSONObject(appSettingStr));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public final List<CampaignEx> getCampaigns() {
        return this.campaigns;
    }

    public final void setCampaigns(List<CampaignEx> campaignExes) {
        this.campaigns = campaignExes;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new empty object instead of null when no unitSetting has been set.
     */
    public final JSONObject getUnitSettingJson() {

        if (this.unitSetting != null) {
            return this.unitSetting.toJson();
        } else {
            return new JSONObject();
        }
    }

    /**
     * Values are read once at construction. Because getInitJson creates a new instance on each
     * call, every payload reflects the current orientation and network.
     */
    private static final class DeviceInfo {
        public String deviceModel;
        public String systemVersion;
        public String platform;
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
        public String orientation;
        public String scale;

        public DeviceInfo(Context context) {
            this.platform = "android";
            this.deviceModel = DeviceUtil.getModel();
            this.systemVersion = DeviceUtil.getOsVersion();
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
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.orientation = "landscape";
            } else {
                this.orientation = "portrait";
            }
        }

        /**
         * Identifier keys appear only when their authority is granted. Platform, app and screen
         * keys are added whatever authority is granted.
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject;
        }
    }
}
