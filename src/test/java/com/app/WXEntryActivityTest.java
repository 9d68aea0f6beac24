/*
 * Checks that the WeChat callback component com.exampledev.score.wxapi.WXEntryActivity is an
 * exported manifest alias whose target is WXEntryActivity, and that this activity finishes itself
 * during setup.
 */
package com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatCallbackThroughTheAliasFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent callback = new Intent().setClassName(context, "com.exampledev.score.wxapi.WXEntryActivity");
        // getActivityInfo resolves the alias from the manifest; for an alias, targetActivity names
        // the real class.
        ActivityInfo alias = context.getPackageManager().getActivityInfo(callback.getComponent(), 0);
        assertTrue(alias.exported);

        // Building the target class with the same callback intent mirrors how the alias launches
        // it.
        Activity entry = Robolectric.buildActivity(Class.forName(alias.targetActivity).asSubclass(Activity.class), callback).setup().get();
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
    }
}
