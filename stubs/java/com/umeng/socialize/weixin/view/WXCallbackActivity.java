// Stand-in for Umeng's WeChat callback activity: takes WeChat's callback intent and finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
    /** No share waits on WeChat here, so the callback is only logged. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", "WeChat callback: " + getIntent());
        finish();
    }
}
