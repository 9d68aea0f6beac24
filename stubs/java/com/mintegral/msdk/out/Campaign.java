// Stand-in for the ad SDK's public campaign type: an offer's id and app name.
package com.mintegral.msdk.out;

import java.io.Serializable;

public class Campaign implements Serializable {
    private String id;
    private String appName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
