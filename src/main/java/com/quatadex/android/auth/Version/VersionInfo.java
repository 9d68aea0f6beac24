package com.quatadex.android.auth.Version;

import com.quatadex.android.auth.provider.LabelProvider;

/**
 * The app's version: its code and the name shown to testers (the label).
 */
public class VersionInfo implements LabelProvider {

    private final int code;
    private final String name;

    public VersionInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public int getCount() {
        return code;
    }
}
