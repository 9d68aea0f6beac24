/*
 * Fluent setter contract implemented by Config.Builder: each setter returns the builder for
 * chaining, and build yields the finished Config with its key validator chosen.
 */
package com.quatadex.android.AppConfig;

import com.quatadex.android.QuataDex;

public interface ConfigBuilder {

    public ConfigBuilder setApiKey(String apiKey);
    public ConfigBuilder setApiKey(int resId);

    public ConfigBuilder setAppToken(String appToken);
    public ConfigBuilder setEnvironment(QuataDex.Channel environment);
    public ConfigBuilder setReportEnabled(boolean enabled);

    public ConfigBuilder setServerUrl(String url);

    public ConfigBuilder setAppVersion(String appVersion);

    public ConfigBuilder setEnabled(boolean enabled);

    public ConfigBuilder setOffline(boolean offline);

    public Config build();
}
