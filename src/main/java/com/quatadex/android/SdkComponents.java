package com.quatadex.android;

import android.content.Context;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.common.FileAttachment;
import com.quatadex.android.support.Attachments;
import com.quatadex.android.manager.Manager;

/**
 * Static holders filled by QuataDex.start; all stay null until a start succeeds.
 */
public class SdkComponents {
    public static Config config;
    public static FileAttachment appEntry;
    public static Manager manager;

    public static void init(Context context) {
        appEntry = Attachments.create(context);
    }
}
