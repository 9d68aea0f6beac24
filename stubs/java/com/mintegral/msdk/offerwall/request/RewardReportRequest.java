// Stand-in for the ad server's reward report request: a plain GET to the campaign's host.
package com.mintegral.msdk.offerwall.request;

import android.content.Context;

import com.mintegral.msdk.base.common.net.CommonRequest;

public class RewardReportRequest extends CommonRequest {
    public RewardReportRequest(Context context) {
        super(context);
    }
}
