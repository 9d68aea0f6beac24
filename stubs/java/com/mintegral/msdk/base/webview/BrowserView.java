// Stand-in for the ad SDK's in-app browser; only its download listener is used: a download link
// is handed to the system (ACTION_VIEW) through the SDK init's context.
package com.mintegral.msdk.base.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;

public final class BrowserView {
    private BrowserView() {
    }

    public static class MTGDownloadListener implements DownloadListener {
        private final CampaignEx campaign;
        private String title;

        public MTGDownloadListener() {
            this(null);
        }

        public MTGDownloadListener(CampaignEx campaign) {
            this.campaign = campaign;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            LogUtil.i("MTGDownloadListener", "download " + title + " " + url
                    + (campaign == null ? "" : " for " + campaign.getId()));
            Context context = SdkController.getInstance().getContext();
            if (context != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
