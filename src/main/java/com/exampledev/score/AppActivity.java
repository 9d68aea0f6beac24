package com.exampledev.score;

import android.os.Bundle;
import android.view.MotionEvent;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.QuataDex;

import cydeNix.fseStackRankPi.fseFlashMemory.GooglePlayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher: the engine's activity with billing set up, and the QA SDK started and told
 * of the activity's lifecycle and touches.
 */
public class AppActivity extends Cocos2dxActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Config config = new Config.Builder(this).setApiKey(R.string.qa_api_key)
        .setServerUrl(getString(R.string.qa_server_url)).build();
    config.fileServerUrl = config.serverUrl;
    QuataDex.initialize(this, config);
    GooglePlayHelper.init(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    QuataDex.startTracking(this);
  }

  @Override
  protected void onPause() {
    QuataDex.stopTracking(this);
    super.onPause();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    QuataDex.dispatchTouch(this, ev);
    return super.dispatchTouchEvent(ev);
  }
}
