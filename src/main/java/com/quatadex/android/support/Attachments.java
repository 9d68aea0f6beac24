package com.quatadex.android.support;

import android.content.Context;

import com.quatadex.android.common.FileAttachment;

public final class Attachments {

    /**
     * The app's entry: its label, its version as the provider, its package as the description.
     */
    public static FileAttachment create(Context context) {
        String packageName = context.getPackageName();
        return new FileAttachment(AppUtils.getAppLabel(context, packageName),
                AppUtils.getVersionInfo(context), packageName);
    }
}
