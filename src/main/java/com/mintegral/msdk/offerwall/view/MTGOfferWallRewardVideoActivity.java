/*
 * Plays a full-screen rewarded video for an offer-wall campaign, then shows an end-screen web
 * page, and grants the reward once playback passes 80 percent. onCreate reads the campaign, unit
 * id, user id and dialog texts from the launching Intent or, on re-creation, from the saved
 * Bundle. startPlayback then starts the player and loads the end-screen URL into a hidden WebView
 * at the same time. The player reports back through the VideoPlayerListener methods here:
 * onPlayProgress drives the countdown and the one-time reward path, and onPlayCompleted or
 * onPlayError swap the video for the page or finish. The isReadyPlayFinish flag is shared by the
 * progress logic, the close button and the back key to decide whether leaving needs a confirmation
 * dialog.
 */
package com.mintegral.msdk.offerwall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.common.request.handler.ResponseHandler;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.EncodeUtil;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ResourceUtil;
import com.mintegral.msdk.base.utils.StringUtil;
import com.mintegral.msdk.base.webview.BrowserView;
import com.mintegral.msdk.click.ClickUtils;
import com.mintegral.msdk.mtgjscommon.windvane.JsBridge;
import com.mintegral.msdk.mtgjscommon.windvane.WebViewListener;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.offerwall.controller.OfferWallController;
import com.mintegral.msdk.offerwall.jscommon.OfferWall;
import com.mintegral.msdk.offerwall.manager.RewardCampaignManager;
import com.mintegral.msdk.offerwall.request.RewardReportRequest;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.playercommon.PlayerView;
import com.mintegral.msdk.playercommon.VideoPlayerListener;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSettingProvider;

import org.json.JSONObject;

/**
 * The activity is both the screen and the callback target handed to PlayerView.initVFPData, so
 * every playback event arrives on one of the listener overrides below.
 */
public class MTGOfferWallRewardVideoActivity extends Activity implements VideoPlayerListener {
  private static final String TAGNAME = "OfferWallRewardVideoActivity";
  /**
   * VIDEO_VIEW and END_SCREEN are tags written to the saved Bundle under "current_view" so that
   * onCreate knows which screen to restore.
   */
  public static final int VIDEO_VIEW = 99;
  public static final int END_SCREEN = 100;
  /**
   * Keeps the VIDEO_VIEW default on first creation and is only overwritten when restoring from a
   * Bundle.
   */
  public int currentView = VIDEO_VIEW;
  /**
   * Becomes true once progress passes the reward threshold and is cleared when a later tick is at
   * or below it; it gates both the one-time reward and the exit dialog.
   */
  public boolean isReadyPlayFinish = false; // 准备好播完的标志

  /**
   * The same keys are reused as Bundle keys in onSaveInstanceState, so the restore path reads the
   * same names as the Intent path.
   */
  public final static String INTENT_USERID = "user_id";
  public final static String INTENT_CAMPAIGN = "campaign";
  public final static String INTENT_IS_OPEN_DIALOG = "isOpenDialog";
  public final static String INTENT_STOP_TEXT = "close_text";
  public final static String INTENT_RESUME_TEXT = "cancel_text";
  public final static String INTENT_WARN_MSG = "warn_msg";
  public final static String INTENT_UNIT_ID = "unitId";
  /**
   * When true, close or back before the reward point shows a confirmation dialog instead of
   * finishing at once.
   */
  public boolean isOpenDialog;
  /**
   * Created only by clickTracking and released in onDestroy.
   */
  private ClickUtils clickTracker;
  PlayerView playerView;
  ProgressBar loadingBar;
  private RelativeLayout closeLayout;// 关闭按钮overly
  public CampaignEx mCamapign;// 配置实体信息
  public String mUnitid;// 广告位id
  private RelativeLayout progressLayout;// 进度条overly
  private TextView countdownText;// 倒计时文本
  SoundImageView soundButton;// 声音按钮overly
  private WindVaneWebView webView;// endcard 的webview
  /**
   * Read from the unit setting in onCreate; it selects which of reportReward and
   * notifyRewardCallback run, and in what order, in onPlayProgress.
   */
  private int cbType;
  public String mUserId;// 用户id
  private RewardCampaignManager rewardManager;
  public String mDialog_stop_text;
  public String mDialog_resume_text;
  public String mDialog_WanrMsg;
  /**
   * Created lazily on the first showExitDialog and reused after that; dismissed on pause and on
   * playback completion.
   */
  Dialog exitDialog = null;

  private UnitSettingProvider unitConfig;
  /**
   * Holds the position saved from getCurPosition and is passed to playVideo; it stays 0 on first
   * creation.
   */
  private int exitPlayProgress;
  /**
   * Set only after loadEndScreen has actually issued loadUrl; completion and error use it to
   * choose between showing the web view and finishing.
   */
  private boolean endScreenRequested;
  /**
   * Set by the web view listener and saved, so a re-created activity reloads the end screen only
   * if the page had finished loading before.
   */
  boolean webLoadFinished;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      // The layout is looked up by name at runtime; -1 means it was not found, and the else branch
      // at the bottom then finishes the activity.
      int resId = ResourceUtil.getResId(getApplicationContext(),
              "mintegral_offerwall_reward_activity", "layout");
      if (resId != -1) {
        setContentView(resId);

        webView = findViewById(ResourceUtil.getResId(getApplicationContext(),
                "mintegral_offerwall_reward_wv", "id"));
        playerView =
                findViewById(ResourceUtil.getResId(getApplicationContext(),
                        "mintegral_offerwall_vfpv", "id"));
        countdownText =
                findViewById(ResourceUtil.getResId(getApplicationContext(),
                        "mintegral_offerwall_reward_tv_sound", "id"));
        loadingBar =
                findViewById(ResourceUtil.getResId(getApplicationContext(),
                        "mintegral_offerwall_reward_pb", "id"));
        closeLayout = findViewById(ResourceUtil.getResId(
                getApplicationContext(), "mintegral_offerwall_rl_close",
                "id"));
        soundButton =
                findViewById(ResourceUtil.getResId(getApplicationContext(),
                        "mintegral_offerwall_siv", "id"));
        // Sound starts in the on state; the sound button's click handler toggles from this status.
        soundButton.setSoundStatus(true);
        // The web view stays invisible but still loads in the background, so the page is ready
        // when the video ends.
        webView.setVisibility(View.INVISIBLE);
        progressLayout = this.findViewById(ResourceUtil
                .getResId(getApplicationContext(),
                        "mintegral_offerwall_reward_rl_progress", "id"));
        // Hides the navigation bar in sticky immersive mode, so a swipe only reveals it
        // temporarily.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        rewardManager = RewardCampaignManager.getInstance();
        if (savedInstanceState == null) {// 第一次创建
          // An exception while reading extras leaves the remaining fields null; initPlayer and
          // loadEndScreen check for a missing campaign before using it.
          Intent mIntent = getIntent();
          if (mIntent != null) {
            try {
              mUnitid = mIntent.getStringExtra(INTENT_UNIT_ID);
              if (!TextUtils.isEmpty(mUnitid)) {
                SettingManager.getInstance();
                unitConfig = SettingManager.getUnitSetting(SdkController.getInstance().getAppId(), mUnitid);
              }
              mUserId = mIntent.getStringExtra(INTENT_USERID);
              isOpenDialog = mIntent.getBooleanExtra(INTENT_IS_OPEN_DIALOG,
                  false);
              mDialog_stop_text = mIntent
                  .getStringExtra(INTENT_STOP_TEXT);
              mDialog_resume_text = mIntent.getStringExtra(INTENT_RESUME_TEXT);
              mDialog_WanrMsg = mIntent.getStringExtra(INTENT_WARN_MSG);
              mCamapign = (CampaignEx) mIntent
                  .getSerializableExtra(INTENT_CAMPAIGN);
            }catch (Exception e){
              e.printStackTrace();
            }
          }
          // Falls back to the default setting when no stored setting exists or the unit id is
          // empty, so getCbType below has a setting to read.
          if (unitConfig == null) {
            unitConfig = UnitSettingProvider.getDefaultSetting(mUnitid);
          }
          cbType=unitConfig.getCbType();
          startPlayback();//开始播放或加载网页
        } else if (savedInstanceState != null) {
          try {
            mUnitid = savedInstanceState.getString(INTENT_UNIT_ID);
            if (!TextUtils.isEmpty(mUnitid)) {
              SettingManager.getInstance();
              unitConfig = SettingManager.getUnitSetting(SdkController.getInstance().getAppId(), mUnitid);
            }
            if (unitConfig == null) {
              unitConfig = UnitSettingProvider.getDefaultSetting(mUnitid);
            }
            cbType=unitConfig.getCbType();
            exitPlayProgress = savedInstanceState
                .getInt("exit_play_progress");
            mUserId = savedInstanceState.getString(INTENT_USERID);
            mCamapign = (CampaignEx) savedInstanceState
                .getSerializable(INTENT_CAMPAIGN);
            isOpenDialog = savedInstanceState.getBoolean(INTENT_IS_OPEN_DIALOG, false);
            mDialog_stop_text = savedInstanceState.getString(INTENT_STOP_TEXT);
            mDialog_resume_text = savedInstanceState.getString(INTENT_RESUME_TEXT);
            mDialog_WanrMsg = savedInstanceState.getString(INTENT_WARN_MSG);
            currentView = savedInstanceState.getInt("current_view");
            isReadyPlayFinish = savedInstanceState
                    .getBoolean("isReadyPlayFinish");
            webLoadFinished = savedInstanceState
                    .getBoolean("exit_load_webview");
            // VIDEO_VIEW resumes playback from the saved position. END_SCREEN reloads the page
            // only if it had loaded before. If neither view was visible at save time, getInt
            // yields 0 and the default branch starts nothing.
            switch (currentView) {
              case VIDEO_VIEW:
                startPlayback();
                break;
              case END_SCREEN:
                if (webLoadFinished) {
                  // The end-screen restore releases the player and hides the video overlays before
                  // loading the page.
                  if (playerView != null) {
                    playerView.setVisibility(View.GONE);
                    playerView.release();
                  }
                  progressLayout.setVisibility(View.GONE);
                  playerView.setVisibility(View.GONE);
                  webView.setVisibility(View.VISIBLE);
                  loadEndScreen();
                }
                break;
              default:
                break;
            }
          }catch (Exception e){
            e.printStackTrace();
          }
        }
        // Leaving before the reward point needs confirmation only when the dialog option is on;
        // otherwise the activity finishes immediately.
        closeLayout.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (isOpenDialog && !isReadyPlayFinish) {//需要弹窗且没有播完
              showExitDialog();
            } else {
              finish();
            }
          }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            try {
              // The button's own status decides the direction of the toggle, so the icon and the
              // player's sound state switch together.
              if (soundButton.getStatus()) {
                soundButton.setSoundStatus(false);
                playerView.closeSound();
              } else {
                soundButton.setSoundStatus(true);
                playerView.openSound();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
        if (webView != null) {
          // Gives the end-screen web view a download listener built from the campaign, titled with
          // the app name when a campaign is present.
          BrowserView.MTGDownloadListener downloadListener = new BrowserView.MTGDownloadListener(
                  mCamapign);
          if (mCamapign != null) {
            downloadListener.setTitle(mCamapign.getAppName());
          }
          webView.setDownloadListener(downloadListener);
        }
      } else {
        // Without the layout there is nothing to show, so the activity closes.
        finish();
        LogUtil.info(TAGNAME, "not found resource");
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * 保存播放进度
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Records which view is visible. If the web view is also visible, its END_SCREEN tag
    // overwrites VIDEO_VIEW because it is written second. Video progress is saved only while the
    // player is visible.
    if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
      int progress = playerView.getCurPosition();
      outState.putInt("current_view", VIDEO_VIEW);
      outState.putInt("exit_play_progress", progress);
    }
    if (webView != null && webView.getVisibility() == View.VISIBLE) {

      outState.putInt("current_view", END_SCREEN);
      outState.putBoolean("exit_load_webview", webLoadFinished);
    }
    // Intent-derived fields are saved under the same keys as the Intent extras, so onCreate's
    // restore branch can read them back.
    outState.putString(INTENT_UNIT_ID, mUnitid);
    outState.putSerializable(INTENT_CAMPAIGN, mCamapign);
    outState.putBoolean(INTENT_IS_OPEN_DIALOG, isOpenDialog);
    outState.putString(INTENT_RESUME_TEXT, mDialog_resume_text);
    outState.putString(INTENT_USERID, mUserId);
    outState.putString(INTENT_STOP_TEXT, mDialog_stop_text);
    outState.putString(INTENT_WARN_MSG, mDialog_WanrMsg);
    outState.putBoolean("isReadyPlayFinish", isReadyPlayFinish);

  }

  /**
   * 开始播放或者加载网页
   */
  private void startPlayback() {
    // The player starts only if initPlayer succeeds, but the end screen is loaded either way, so
    // it can be shown after completion or on a playback error.
    if (initPlayer()) {
      playerView.playVideo(exitPlayProgress);
    }
    loadEndScreen();
  }

  /**
   * 加载endScrenn
   */
  private void loadEndScreen() {
    if (mCamapign != null) {
      // Both the end-screen URL and the image URL are required. Without either, endScreenRequested
      // stays false, and the end or failure of the video then finishes the activity.
      if (!TextUtils.isEmpty(mCamapign.getEndScreenUrl())
          && !TextUtils.isEmpty(mCamapign.getImageUrl())) {
        LogUtil.debug(TAGNAME, "=====endurl:"
            + mCamapign.getEndScreenUrl());
        endScreenRequested = true;
        webView.loadUrl(mCamapign.getEndScreenUrl());
        // After the load starts, an SSL error or a load error closes the whole activity. Either
        // onLoadFinished or onPageFinished marks the page as loaded.
        webView.setWebViewListener(new WebViewListener() {

          @Override
          public void onRenderFinished() {

          }

          @Override
          public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,
              SslError sslerror) {
              finish();

          }

          @Override
          public void onReceivedError(WebView webview, int i, String s, String s1) {
              finish();

          }

          @Override
          public boolean onLoadFinished() {
            webLoadFinished = true;
            return true;
          }

          @Override
          public void onProgressChanged(int i) {

          }

          @Override
          public void onLoadStarted() {

          }

          @Override
          public void onPageFinished(WebView webview, String s) {
            webLoadFinished = true;
          }

        });
      }
    }
  }

  /**
   * 初始化播放器
   */
  private boolean initPlayer() {
    boolean result = false;
    try {
      // Returns false unless the player view, the campaign and its encoded video URL are all
      // present; exceptions also yield false.
      if (playerView == null) {
        LogUtil.debug(TAGNAME, "playerView is null");
      } else if (mCamapign == null) {
        LogUtil.debug(TAGNAME, "campaign is null");
      } else if (TextUtils.isEmpty(mCamapign.getVideoUrlEncode())) {
        LogUtil.debug(TAGNAME, "url is null");
      } else {
        // Both arguments to initVFPData receive the campaign's encoded video URL.
        String videoUrl = mCamapign.getVideoUrlEncode();
        String videoResourceUrl = mCamapign.getVideoUrlEncode();
        result = playerView.initVFPData(videoUrl, videoResourceUrl, this);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return result;
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      LogUtil.debug(TAGNAME, "onPause");
      if (playerView != null) {
        // Pauses the player and dismisses any open exit dialog; the next close or back press
        // builds it again.
        playerView.onPause();
      }
      if (exitDialog != null) {
          exitDialog.dismiss();
        }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      LogUtil.debug(TAGNAME, "onResume");
      if (playerView != null) {
        // Resumes the player that onPause paused.
        playerView.onResume();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      LogUtil.info(TAGNAME, "onDestroy");
      if (playerView != null) {
        // Releases the player, clears the reward flag, and releases the click tracker if
        // clickTracking created one.
        playerView.release();
      }
      isReadyPlayFinish=false;
      if(clickTracker!=null){
        clickTracker.release();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 播放开始
   */
  @Override
  public void onPlayStarted(int duration) {
    LogUtil.debug(TAGNAME, "onPlayStarted allDuration:" + duration);
    // The countdown and sound overlays appear only once playback has actually started.
    progressLayout.setVisibility(View.VISIBLE);
    soundButton.setVisibility(View.VISIBLE);
  }

  /**
   * 播放完成
   */
  @Override
  public void onPlayCompleted() {
    try {
      // Releases the player first, then closes any exit dialog, since there is no longer anything
      // to confirm leaving.
      if (playerView != null) {
        playerView.release();
      }
      LogUtil.debug(TAGNAME, "onPlayCompleted");
      if(null != exitDialog){
          if(exitDialog.isShowing()){
            exitDialog.dismiss();
          }
        }
      // Reveals the web view if the end screen was requested, otherwise finishes. The next check
      // finishes anyway if the page has not loaded, so the end screen stays only when it was both
      // requested and loaded.
      if (endScreenRequested) {
        webView.setVisibility(View.VISIBLE);
      }else{
          finish();
      }
      if(!webLoadFinished){
        finish();
      }
      // Hides every video overlay so only the end-screen page remains.
      progressLayout.setVisibility(View.GONE);
      playerView.setVisibility(View.GONE);
      soundButton.setVisibility(View.GONE);
      if (playerView != null) {
        playerView.release();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }



  /**
   * 通知奖励回调
   */
    private void notifyRewardCallback() {
      try {
        // Looks up the listener registered in OfferWallController.rewardListeners under this unit
        // id and does nothing when none is found; it passes the campaign's reward name and amount.
        if (OfferWallController.rewardListeners != null
                && OfferWallController.rewardListeners
                .containsKey(mUnitid)
                && OfferWallController.rewardListeners
                .get(mUnitid) != null) {
          OfferWallController.rewardListeners.get(mUnitid).onRewarded(
                  mCamapign.getRewardName(), mCamapign.getRewardAmount());//第一个参数奖励名  第二个参数奖励数量

        }
      }catch (Exception e){
        e.printStackTrace();
      }

    }
  /**
   * 上报奖励信息
   */
private void reportReward() {
  // Posts only when the user id is non-empty, the campaign is present, its offer type equals 1 and
  // its host is non-empty; otherwise it silently skips.
  if (!TextUtils.isEmpty(mUserId)) {//如果userid不为空才调用接口
    if (mCamapign != null) {
      if (mCamapign.getOfferType() == 1) {
        if (!TextUtils.isEmpty(mCamapign.getHost())) {
          try {
            CommonRequest mReportReward = new RewardReportRequest(this);
            RequestParams mParams = new RequestParams();
            // Only the user id goes through EncodeUtil; the other values are sent as they are,
            // with cbType and the reward amount turned into strings.
            mParams.add("user_id", EncodeUtil.encode(mUserId));
            mParams.add("cb_type", cbType + "");
            mParams.add("reward_name", mCamapign.getRewardName());
            mParams.add("reward_amount",String.valueOf(mCamapign.getRewardAmount()));
            mParams.add("unit_id", mUnitid);
            mParams.add("click_id", mCamapign.getRequestIdNotice());
            LogUtil.info(TAGNAME, mParams.toParamString()+"");
            // The URL is the campaign host with "/addReward?" appended. A failure is ignored and a
            // success is only logged, so no retry happens.
            mReportReward.request(
                    mCamapign.getHost() + "/addReward?", mParams,
                    new ResponseHandler() {
                      @Override
                      public void onSuccess(String result) {
                          LogUtil.info(TAGNAME, "addReward Success");
                      }

                      @Override
                      public void onFailed(String reason) {
                      }
                    });
          }catch (Exception e){
            e.printStackTrace();
          }
        }
      }
    }
  }
}
/**
 * 播放错误
 */
@Override
public void onPlayError(String error) {
  LogUtil.info(TAGNAME, "onPlayError" + error);
  // Same choice as on completion: with the end screen requested, the player is hidden and released
  // and the page is shown even if it has not finished loading; otherwise the activity finishes.
  if (endScreenRequested) {

    if (playerView != null) {
      playerView.setVisibility(View.GONE);
      playerView.release();

    }
    webView.setVisibility(View.VISIBLE);
  } else {
    finish();
  }
}

  /**
   * @param curPosition
   *            ms
   * @param allDuration
   *            ms
   */
@Override
public void onPlayProgressMS(int curPosition, int allDuration) {
  LogUtil.debug(TAGNAME, "onPlayProgress curPlayPosition："
      + curPosition + " allDuration:" + allDuration);

}

/**
 * 播放进度回调
 * 
 * @param curPosition
 * @param allDuration
 */
@Override
public void onPlayProgress(int curPosition, int allDuration) {
  try {
    LogUtil.debug(TAGNAME, "onPlayProgress curPlayPosition："
        + curPosition + " allDuration:" + allDuration);
    int progress = 0;
    // The countdown shows the remaining amount: with allDuration 30 and curPosition 12 it shows
    // 18. A negative value leaves the text unchanged.
    progress = allDuration - curPosition;
    if (progress >= 0) {
      progressLayout.setVisibility(View.VISIBLE);
      countdownText.setText(String.valueOf(progress));
    }
    // The position must exceed 80 percent strictly. With a duration of 30 the limit is 24.0, so 24
    // does not qualify and 25 does.
    if (curPosition > allDuration * 0.8) {// 播放进度到80%
      if (!isReadyPlayFinish) {// 只调一次
        // The campaign is marked as reward-played and stored for this unit through
        // RewardCampaignManager before the null and unit-id checks below.
        mCamapign.setRewardPlayStatus(1);
        rewardManager.saveCampaign(mCamapign, mUnitid);
        if (mCamapign != null && !TextUtils.isEmpty(mUnitid)) {
          // cbType 1 only reports to the server, 2 notifies the listener and then reports, and 3
          // reports and then notifies. Any other value does neither, but the flag is still set.
          switch (cbType) {
            case 1: {
              reportReward();
              break;
            }
            case 2: {
              notifyRewardCallback();
              reportReward();
              break;
            }
            case 3: {
              reportReward();
              notifyRewardCallback();
              break;
            }
            default:

              break;
          }
          // Set after the reward dispatch but before the web-bridge step, so an early return below
          // cannot trigger a second reward on the next tick.
          isReadyPlayFinish = true;
          try {
            LogUtil.debug(TAGNAME, "notifyH5PlayComplete");
            String campIdJson = null;
            if (mCamapign == null) {
              LogUtil.debug(TAGNAME, "campaing is null return");
              return;
            }
            if (TextUtils.isEmpty(mCamapign.getId())) {
              LogUtil.debug(TAGNAME, "campId is null return");
              return;
            }
            // Builds {"id":"<campaign id>"}, Base64-encodes it with NO_WRAP so it has no line
            // breaks, and passes it to JsBridge.notifyJs with OfferWall.jsObject. This step is
            // skipped when jsObject is null.
            JSONObject object = new JSONObject();
            object.put("id", mCamapign.getId());
            campIdJson = object.toString();
            if (TextUtils.isEmpty(campIdJson)) {
              LogUtil.debug(TAGNAME, "campIdJson is null return");
              return;
            }
            if (OfferWall.jsObject == null) {
              LogUtil.debug(TAGNAME, "object ==null return");
              return;
            }
            LogUtil.debug(TAGNAME, "campIdJson:" + campIdJson);
            String base64Json = Base64.encodeToString(
                campIdJson.getBytes(), Base64.NO_WRAP);
            LogUtil.debug(TAGNAME, "encodeJson:" + base64Json);
            JsBridge.getInstance();
            JsBridge.notifyJs(OfferWall.jsObject, base64Json);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
      }
    } else {// 复位播玩成标志
      isReadyPlayFinish = false;
    }
  } catch (Exception e) {
    e.printStackTrace();
    // Any exception sets the flag, so later ticks do not retry the reward path.
    isReadyPlayFinish = true;
  }

}

@Override
public void OnBufferingStart(String arg0) {
  LogUtil.debug(TAGNAME, "onBufferTimeOut:" +  arg0);
}

@Override
public void OnBufferingEnd() {

}

@Override
public void onPlaySetDataSourceError(String arg0) {
  LogUtil.info(TAGNAME, "onPlaySetDataSourceError");
}

/*
   * 退出按钮
   */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Only the first back press, not auto-repeats, is intercepted. When the dialog option is on and
  // the reward point is not reached, the dialog is shown and the event consumed; every other case
  // uses the default handling.
  if (keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
    if (!isReadyPlayFinish && isOpenDialog) {
      showExitDialog();
      return true;
    }
  }
  return super.onKeyDown(keyCode, event);
}
final void showExitDialog() {
  try {
    LayoutInflater inflater = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The Dialog, styled by a name looked up at runtime, is built once, but its content is
    // inflated on every call, so the texts and listeners are applied again each time.
    if (exitDialog == null) {
      exitDialog = new Dialog(this, ResourceUtil.getResId(
          getApplicationContext(), "reward_warn_dialog", "style"));
    }
    View linearLayout = inflater.inflate(ResourceUtil.getResId(
        getApplicationContext(), "mintegral_offerwall_reward_exit_dialog",
        "layout"), null);
    TextView warnView = linearLayout
        .findViewById(ResourceUtil.getResId(getApplicationContext(),
            "mintegral_offerwall_tv_desc", "id"));
    TextView stopView = linearLayout
        .findViewById(ResourceUtil
            .getResId(getApplicationContext(),
                "mintegral_offerwall_reward_dialog_stop_text",
                "id"));
    TextView resumeView = linearLayout
        .findViewById(ResourceUtil
            .getResId(getApplicationContext(),
                "mintegral_offerwall_reward_dialog_resume_text",
                "id"));
    // Each custom text replaces the layout's default only when it is non-empty.
    if (!TextUtils.isEmpty(mDialog_WanrMsg)) {
      warnView.setText(mDialog_WanrMsg);
    }
    if (!TextUtils.isEmpty(mDialog_stop_text)) {
      stopView.setText(mDialog_stop_text);
    }
    if (!TextUtils.isEmpty(mDialog_resume_text)) {
      resumeView.setText(mDialog_resume_text);
    }
    // Stop closes the whole activity, while resume only dismisses the dialog.
    stopView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    resumeView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        exitDialog.dismiss();
      }
    });
    exitDialog.setContentView(linearLayout);
    // Touches outside the dialog do not close it, so the user has to pick one of the two buttons.
    exitDialog.setCanceledOnTouchOutside(false);
    exitDialog.show();
  }catch (Exception e){
    e.printStackTrace();
  }

}
/**
 * 显示loading
 */
public void showLoading() {
  try {
    // runOnUiThread lets this be called from any thread; on the UI thread the Runnable runs
    // immediately.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (loadingBar != null) {
          loadingBar.setVisibility(View.VISIBLE);
          LogUtil.debug(TAGNAME, "showloading");
        }
      }
    });
  }catch (Exception e){
    e.printStackTrace();
  }

}

/**
 * 隐藏loading
 */
public void hideLoading() {
  try {
    // Posted to the UI thread for the same reason as showLoading, and does nothing if the bar was
    // not found in the layout.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (loadingBar != null) {
          loadingBar.setVisibility(View.GONE);
          LogUtil.debug(TAGNAME, "hideLoading");
        }
      }
    });
  }catch (Exception e){
    e.printStackTrace();
  }

}

/**
 * 获取广告奖励方式
 */
public int getCbType() {
  // Defaults to 3 when there is no unit setting or reading it throws.
  int cb_type = 3;
  try {
    if(unitConfig!=null){
      cb_type=unitConfig.getCbType();
    }
  }catch (Exception e){
    e.printStackTrace();
  }
  return cb_type;
}

/**
 * 点击跳转
 */
public void clickTracking() {
  try {
    // Requires a non-empty unit id. A new tracker is made on every call, and onDestroy releases
    // whichever one was made last.
    if (!StringUtil.isEmpty(mUnitid)) {
      clickTracker = new ClickUtils(
          getApplicationContext(), mUnitid);
      clickTracker
          .setTrackingListener(new NativeListener.NativeTrackingListener() {

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
              return false;
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
            }

            @Override
            public void onStartRedirection(Campaign campaign,
                String url) {
              try {
                LogUtil.info(TAGNAME, "=====showloading");
                showLoading();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onShowLoading(Campaign campaign) {
            }

            @Override
            public void onRedirectionFailed(Campaign campaign,
                String url) {
              hideLoading();
            }

            @Override
            public void onFinishRedirection(Campaign campaign,
                String url) {
              try {
                hideLoading();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }
          });
      // Tracks the click on the campaign this activity is showing.
      clickTracker.trackClick(mCamapign);
    }
  } catch (Exception e) {
    e.printStackTrace();
  }
}
}
