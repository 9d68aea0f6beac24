/*
 * Hosts an offer wall page in a web view and falls back to a "no offer" message when there is
 * nothing to show. onCreate reads the launch extras, styles the title bar and looks up the
 * caller's listener by unit id. It then asks the request object for a page URL; if there is none,
 * it loads campaigns and asks again. loadWebUrl shows the page under a 15 s timeout, and a 2 s
 * fallback reveals pages whose script never calls getinfo; three flags keep these two tasks from
 * undoing each other. A broadcast receiver opens the reward video screen, and clickTracking runs
 * campaign clicks through ClickUtils, showing the progress bar while a redirect is under way.
 */
package com.mintegral.msdk.offerwall.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSettingProvider;
import com.mintegral.msdk.base.common.net.NetworkManager;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ResourceUtil;
import com.mintegral.msdk.base.utils.StringUtil;
import com.mintegral.msdk.base.webview.BrowserView;
import com.mintegral.msdk.click.ClickUtils;
import com.mintegral.msdk.mtgjscommon.listener.LoadCampaignListener;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebViewListener;
import com.mintegral.msdk.offerwall.request.OfferWallRequest;
import com.mintegral.msdk.offerwall.manager.OfferWallManager;
import com.mintegral.msdk.offerwall.listener.OfferWallListeners;
import com.mintegral.msdk.offerwall.listener.OfferWallListeners.OfferWallInnerListener;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.NativeListener;

import java.util.List;

/**
 * Every view field may stay null if its id lookup fails, so most helpers check before touching a
 * view.
 */
public class MTGOfferWallActivity extends Activity {
	/**
	 * 开始播放视频的Action
	 */
	public static final String ACTION_START_VIDEO = "start_video";
	public static final int NOTIFY_TYPE_HIDE_LOADING = 1;
	

	/**
	 * Keys read by readIntentParams; a launcher must use the same strings or the value arrives as
	 * null or 0.
	 */
	public static final String INTENT_UNIT_ID = "unitId";
	public static final String INTENT_USER_ID = "userId";
	public static final String INTENT_CATEGORY = "category";
	/**
	 * 系统固定属性
	 */
	public static final String INTENT_TITLE_TEXT = "title_text";
	/**
	 * Color and background values go through getResources().getColor, so they are color resource
	 * ids. Size is in pixels, and typeface is a code from 1 to 5. The value 0 (absent) keeps the
	 * layout's own style.
	 */
	public static final String INTENT_TEXT_COLOR = "title_font_color";
	public static final String INTENT_TEXT_TYPEFACE = "title_font_typeface";
	public static final String INTENT_TEXT_SIZE = "title_font_size";
	public static final String INTENT_TITLE_BG_COLOR = "title_bg_color";
	/**
	 * 视频播放
	 */
	public static final String INTENT_CAMAPIGN = "camapign";
	/**
	 * 前端参数信息
	 */
	public int mTitleColor;
	public int mTitleFontSize;
	public int mTitleFontTypeface;
	public int mTitleBgColor;
	public String mTitleText;
	public String mUserId;
	public String mUntid;
	public String mCategory;
	/**
	 * Not shown here; the receiver forwards them to the reward video screen under the same literal
	 * keys.
	 */
	public String mDialog_resume_text;
	public String mDialog_stop_text;
	public String mDialog_WanrMsg;
	public boolean isOpenDialog;
	/**
	 * html5的地址
	 */
	public String mHtmlUrl;
	public ProgressBar mProgressBar;
	private ImageView backView;
	private TextView titleView;
	WindVaneWebView webView;
	TextView noOfferView;
	static final String TAG = MTGOfferWallActivity.class.getName();
	OfferWallManager offerWallManager;
	/**
	 * 获取监听层的接口
	 */
	OfferWallInnerListener innerListener;
	/**
	 * The 15 s limit is posted by loadWebUrl. The 2 s wait starts only from onPageFinished.
	 */
	public static final long WEB_LOAD_TIME = 15000;
	public static final long WATI_JS_INVOKE = 2 * 1000;
	/**
	 * Set only by onError and never cleared, so later onPageFinished calls on this activity do
	 * nothing.
	 */
	boolean mLoadFailed;
	/**
	 * Set by loadTimeTask; waitJsInvokeTask checks it so that a page which already timed out stays
	 * hidden.
	 */
	boolean mLoadTimedOut = false;
	/**
	 * Set by waitJsInvokeTask; loadTimeTask checks it so the no-offer text never covers a page
	 * already revealed.
	 */
	boolean mNonMtgPageOpened = false;
	// getinfo js方法调用标志
	public boolean mIsMtgPage = false;
	private StartVideoReceiver startVideoReceiver;
	/**
	 * Built while the activity is constructed, so its posted tasks run on the main thread. It
	 * carries only delayed Runnables, and onDestroy clears them all.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	// 设置loading加载超时
	Runnable loadTimeTask = new Runnable() {
		@Override
		public void run() {
			if (mNonMtgPageOpened) {
				LogUtil.d(TAG, "mLoadTimeTask 已经打开非mtg的页面了 return ");
				return;
			}
			// Set before showNoOffer so that a waitJsInvokeTask still queued returns instead of
			// revealing the web view.
			mLoadTimedOut = true;
			LogUtil.d(TAG, "load page timeOut");
			if (innerListener != null) {
				innerListener.onFailed("load page timeout");
			}
			showNoOffer();
			LogUtil.d(TAG, "mLoadTimeTask 超时 最终显示nooffer页面");
		}
	};
	/**
	 * 广告点击的处理类
	 */
	private ClickUtils clickHandler;
	private TrackingListener trackingListener;
	/**
	 * js调用getinfo后,要显示webview,不用显示loading..
	 */
	// 解决,webview第一次加载getinfo接口没调用,2秒后再让webview显示出来
	Runnable waitJsInvokeTask = new Runnable() {

		@Override
		public void run() {
			LogUtil.d(TAG, "mWaitJsInvokeTask 开始执行run方法");

			// If the page called getinfo within the 2 s after loading, this fallback has nothing
			// to do.
			if (mIsMtgPage) {
				LogUtil.i(TAG, "mWaitJsInvokeTask getinfo 已调用 return");
				return;
			}

			// Runs before the timeout check, so the unit's campaigns are stored back even when the
			// page has timed out.
			List<CampaignEx> campaigns = offerWallManager.getCampaigns(mUntid);
			offerWallManager.setCampaigns(campaigns, mUntid);
			if (mLoadTimedOut) {
				LogUtil.i(TAG, "mWaitJsInvokeTask webview 已加载超时 return");
				return;
			}
			// Example: the page finishes at 3 s and getinfo never comes, so at 5 s this sets the
			// flag and shows the page. showWebView also removes the timeout that would fire at 15
			// s.
			mNonMtgPageOpened = true;
			hideLoading();
			showWebView();
			LogUtil.d(TAG, "mWaitJsInvokeTask 最终显示非mtg的页面 ");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The layout is found by name at runtime; -1 means it is missing, and the else branch
			// reports that and closes.
			int resId = ResourceUtil.getResId(getApplicationContext(),
					"mintegral_offerwall_activity", "layout");
			if (resId != -1) {
				setContentView(resId);
				try {
					// Registered before the views are looked up, so the receiver exists even if
					// the rest of onCreate throws; onDestroy unregisters it.
					if (startVideoReceiver == null) {
						startVideoReceiver = new StartVideoReceiver();
					}
					IntentFilter intentFilter = new IntentFilter(
							ACTION_START_VIDEO);
					// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts
					// out. Older versions take only senders holding the app's signature permission.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						registerReceiver(startVideoReceiver, intentFilter,
								Context.RECEIVER_NOT_EXPORTED);
					} else {
						registerReceiver(startVideoReceiver, intentFilter,
								getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// One try covers every lookup, so one failure leaves the views after it null.
				try {
					// init
					backView = findViewById(ResourceUtil.getResId(
							getApplicationContext(),
							"mintegral_offerwall_iv_back", "id"));
					titleView = findViewById(ResourceUtil.getResId(
							getApplicationContext(),
							"mintegral_offerWall_tv_title", "id"));
					webView = findViewById(ResourceUtil
							.getResId(getApplicationContext(),
									"mintegral_offerwall_wv", "id"));
					mProgressBar = findViewById(ResourceUtil
							.getResId(getApplicationContext(),
									"mintegral_offerwall_pb", "id"));
					noOfferView = findViewById(ResourceUtil.getResId(
							getApplicationContext(),
							"mintegral_offerwall_tv_no_offer", "id"));
					titleLayout = findViewById(ResourceUtil
							.getResId(getApplicationContext(),
									"mintegral_offerwall_rl_top", "id"));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d(TAG, e.getMessage());
				}

				try {
					// readIntentParams must run before bindInnerListener, because the listener is
					// looked up by mUntid.
					offerWallManager = OfferWallManager.getInstance();
					// get intent params
					readIntentParams();
					if (getIntent() != null) {

						if (!TextUtils.isEmpty(mTitleText)) {
							titleView.setText(mTitleText);
						}
						if (mTitleColor > 0) {
							titleView.setTextColor(getResources().getColor(
									mTitleColor));
						}

						if (mTitleFontSize > 0) {
							titleView.setTextSize(
									TypedValue.COMPLEX_UNIT_PX, mTitleFontSize);
						}

						if (mTitleFontTypeface > 0) {
							// Example: an extra of 2 gives a bold title; 0 or values above 5 keep
							// the layout's typeface.
							switch (mTitleFontTypeface) {
							case 1:
								titleView.setTypeface(Typeface.DEFAULT);
								break;
							case 2:
								titleView.setTypeface(Typeface.DEFAULT_BOLD);
								break;
							case 3:
								titleView.setTypeface(Typeface.MONOSPACE);
								break;
							case 4:
								titleView.setTypeface(Typeface.SANS_SERIF);
								break;
							case 5:
								titleView.setTypeface(Typeface.SERIF);
								break;
							}
						}

						if (mTitleBgColor > 0) {
							titleLayout.setBackgroundColor(getResources()
									.getColor(mTitleBgColor));
						}
					}
					// bind listener
					bindInnerListener();
					// 设置页面一些控件的样式,默认loading
					showLoading();

					LogUtil.i(TAG, "init param unitid:" + mUntid);
					// 设置标题title
					if (!TextUtils.isEmpty(mTitleText)) {
						titleView.setText(mTitleText);
					}
					// With no unit id, no request is made. innerListener is also null here, since
					// binding needs the id.
					if (TextUtils.isEmpty(mUntid)) {
						LogUtil.d(TAG, "unitId is null show no offer");
						showNoOffer();
					} else {

						/**
						 * a. 请求接口,判断是否有HTML地址返回.
						 */
						final OfferWallRequest offerRequest = new OfferWallRequest(
								getApplicationContext(), mUntid, mUserId,
								mCategory, false);
						// 根据是否有返回的网址加载网页
						String offerWallHtmlUrl = offerRequest.getHtmlUrl();
						LogUtil.i(TAG, "offerWallHtmlUrl 不为空:" + offerWallHtmlUrl);

						// A URL already known to the request object loads at once. Otherwise
						// loading campaigns is expected to supply one, so getHtmlUrl is read again
						// on success.
						if (!TextUtils.isEmpty(offerWallHtmlUrl)) {
							 loadWebUrl(offerWallHtmlUrl);
						} else {
							LogUtil.i(TAG, "offerWallHtmlUrl is null load campaign");
							// 加载offerwall的campaign
							showLoading();
							// Both callbacks post to the UI thread, so their view changes run on
							// the main thread whichever thread calls them.
							offerRequest.loadCampaign(null,
									new LoadCampaignListener() {

										@Override
										public void onLoadCompaginSuccess() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													String htmlUrl = offerRequest
															.getHtmlUrl();
													// A successful load that still yields no URL counts
													// as a failure: the listener hears of it and the
													// no-offer text is shown.
													if (TextUtils.isEmpty(htmlUrl)) {
														LogUtil.d(TAG,
																"onLoadCompaginSuccess htmlurl is null");
														if (innerListener != null) {
															innerListener
																	.onFailed("offerwall htmlurl is null");
														}

														List<CampaignEx> campaigns = offerWallManager
																.getCampaigns(mUntid);
														offerWallManager.setCampaigns(
																campaigns, mUntid);
														// show no offer
														showNoOffer();
													} else {
														LogUtil.d(TAG,
																"onLoadCompaginSuccess htmlurl不为空");
														loadWebUrl(htmlUrl);
													}
												}
											});
										}

										@Override
										public void onLoadCompaginFailed(String msg) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													LogUtil.d(TAG,
															"onLoadCompaginFailed show nooffer");
													showNoOffer();
													if (innerListener != null) {
														innerListener.onFailed(msg);
													}
												}
											});
										}
									});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Finishing leads to onDestroy, which reports onClose and releases the click
				// handler.
				backView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});
				// Registered only after the page request has been started, so it is in place for
				// downloads started from the page.
				if (webView != null) {
					BrowserView.MTGDownloadListener downloadListener = new BrowserView.MTGDownloadListener();
					webView.setDownloadListener(downloadListener);
				}
			} else {
				// This path has no views; it reads the params and binds the listener only so it
				// can report the missing layout before closing.
				readIntentParams();
				bindInnerListener();
				if (innerListener != null) {
					innerListener.onFailed("not found resource");
				}
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the listener registered for this unit id in the shared static map. With no entry,
	 * innerListener stays null and every callback here is skipped.
	 */
	private void bindInnerListener() {
		try {
			if (OfferWallListeners.listeners != null
					&& !TextUtils.isEmpty(mUntid)
					&& OfferWallListeners.listeners.containsKey(mUntid)) {
				innerListener = OfferWallListeners.listeners.get(mUntid);
				LogUtil.i(TAG, "mShowOfferWallInnerListener 初始化成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Absent int extras become 0 and absent strings become null. Callers treat 0 as "use the
	 * default style".
	 */
	private void readIntentParams() {
		if (getIntent() != null) {
			mUntid = getIntent().getStringExtra(INTENT_UNIT_ID);
			mUserId = getIntent().getStringExtra(INTENT_USER_ID);
			mCategory = getIntent().getStringExtra(INTENT_CATEGORY);
			/**
			 * 显示系统属性
			 */
			mTitleText = getIntent().getStringExtra(INTENT_TITLE_TEXT);
			mTitleColor = getIntent().getIntExtra(INTENT_TEXT_COLOR, 0);
			mTitleFontSize = getIntent().getIntExtra(INTENT_TEXT_SIZE, 0);
			mTitleFontTypeface = getIntent().getIntExtra(INTENT_TEXT_TYPEFACE,
					0);
			mTitleBgColor = getIntent().getIntExtra(INTENT_TITLE_BG_COLOR, 0);
			isOpenDialog = getIntent().getBooleanExtra("isOpenDialog", false);
			mDialog_stop_text = getIntent().getStringExtra("close_text");
			mDialog_resume_text = getIntent().getStringExtra("cancel_text");
			mDialog_WanrMsg = getIntent().getStringExtra("warn_msg");
		}
	}

	/**
	 * 加载前端的html页面
	 * 
	 * @param url
	 */
	void loadWebUrl(String url) {
		// Loading shows and the view hides before the request starts, so a half-drawn page is
		// never visible. A timeout is queued for each call, and onPageFinished, onError or
		// showWebView removes it.
		LogUtil.i(TAG, "用webview 打开前端的h5 :" + url);
		showLoading();
		hideWebView();
		webView.loadUrl(url);
		// 增加加载超时限制
		handler.postDelayed(loadTimeTask, WEB_LOAD_TIME);

		webView.setWebViewListener(new WindVaneWebViewListener() {

			@Override
			public boolean shouldOverrideUrl() {
				LogUtil.d(TAG, "shouldOverrideUrlLoading");
				return true;
			}

			@Override
			public void onSslError(WebView arg0, SslErrorHandler arg1,
					SslError arg2) {
				LogUtil.d(TAG, "onReceivedSslError");
				// Only reports the error; the progress bar and the pending timeout stay as they
				// are.
				if (innerListener != null) {
					innerListener.onFailed("sslError");
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(WebView view, int errorCode, String erro,
					String url) {
				try {
					LogUtil.d(TAG, "onReceivedError");
					// Set first so that an onPageFinished arriving after the error skips the 2 s
					// fallback and the onLoaded report.
					mLoadFailed = true;
					if (loadTimeTask != null && handler != null) {
						handler.removeCallbacks(loadTimeTask);
					}

					// Online, the error concerns the page, so the no-offer text replaces it.
					// Offline, the no-offer text stays hidden while the listener is told of the
					// error.
					if (NetworkManager.getInstance(MTGOfferWallActivity.this)
							.isNetworkAvailable()) {
						webView.setVisibility(View.GONE);
						showNoOffer();
					} else {
						noOfferView.setVisibility(View.GONE);
					}

					if (innerListener != null) {
						innerListener.onFailed(erro);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageUpdated() {

			}

			@Override
			public void onPageStarted() {
				LogUtil.i(TAG, "onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {

					if (!mLoadFailed) {
						LogUtil.d(TAG, "==========onPageFinished");
						// 移除加载超时任务
						if (loadTimeTask != null && handler != null) {
							handler.removeCallbacks(loadTimeTask);
						}
						if (innerListener != null) {
							innerListener.onLoaded();
						}

						// Pages that have already called getinfo need no fallback; others get 2 s
						// to call it before waitJsInvokeTask shows them anyway.
						if (!mIsMtgPage) {
							// 2秒后执行task
							handler.postDelayed(waitJsInvokeTask,
									WATI_JS_INVOKE);
							LogUtil.d(TAG, "不是mtg页面 getinfo还没调用 2秒后执行task");
						} else {
							LogUtil.d(TAG, "是mtg页面 getinfo已调用 不做处理");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (innerListener != null) {
						innerListener.onFailed("load page failed");
					}
				}
			}
		});
	}

	/**
	 * Uses the unit's configured text when present, otherwise a built-in English message. It hides
	 * both the web view and the progress bar, so it ends any loading state.
	 */
	void showNoOffer() {
		if (noOfferView != null) {
			UnitSettingProvider unitSetting = getUnitSetting();
			String noOfferStr = unitSetting != null
					&& !TextUtils.isEmpty(unitSetting.getNoOfferText()) ? unitSetting
					.getNoOfferText()
					: "Sorry, there is no available offer at the moment. Please try again later.";
			noOfferView.setText(noOfferStr);
			noOfferView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for an empty unit id or on an exception. Otherwise it returns the setting
	 * stored for this app and unit, or the default setting when none is stored.
	 */
	public UnitSettingProvider getUnitSetting() {
		try {
			if (!TextUtils.isEmpty(mUntid)) {
				UnitSettingProvider unitSetting;
				String appId = SdkController.getInstance().getAppId();
				SettingManager.getInstance();
				unitSetting = SettingManager.getUnitSetting(appId, mUntid);
				if (unitSetting == null) {
					LogUtil.i(TAG, "获取默认的unitsetting");
					return UnitSettingProvider.getDefaultSetting(mUntid);
				}
				return unitSetting;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed wall gets no timeout or getinfo fallback.
		handler.removeCallbacksAndMessages(null);
		// unregisterReceiver throws if registration had failed in onCreate, hence its own try
		// block.
		try {
			if (startVideoReceiver != null) {
				unregisterReceiver(startVideoReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// Runs on every destroy, including the missing-layout path, so listeners always hear
			// of the close.
			if (innerListener != null) {
				innerListener.onClose();
			}

			// The pending click is cancelled and its listener detached before release, so no
			// tracking callback reaches this closed activity.
			if (clickHandler != null) {
				clickHandler.cancel();
				clickHandler.setTrackingListener(null);
				clickHandler.release();
			}
			trackingListener = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These helpers post through runOnUiThread, which runs the change at once on the main thread
	 * and queues it from any other thread.
	 */
	public void showLoading() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideLoading() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideWebView() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also cancels the pending timeout, so a page made visible here is not later replaced by the
	 * no-offer text.
	 */
	public void showWebView() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 移除加载超时任务
					if (loadTimeTask != null && handler != null) {
						handler.removeCallbacks(loadTimeTask);
					}
					noOfferView.setVisibility(View.GONE);
					if (webView != null) {
						webView.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onOfferWallClick() {
		try {
			if (innerListener != null) {
				innerListener.onClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to 3 when there is no unit setting or reading it throws.
	 */
	public int getCbType() {
		try {
			UnitSettingProvider unitSetting = getUnitSetting();
			if (unitSetting != null) {
				return unitSetting.getCbType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 3;
	}

	/**
	 * 处理点击,跳转到第三方
	 * 
	 * @param campaign
	 */
	public void clickTracking(CampaignEx campaign) {

		// Null campaigns and an empty unit id are ignored. Each call replaces the click handler
		// and listener, so onDestroy cleans up only the latest pair.
		try {
			if (campaign == null || StringUtil.isEmpty(mUntid)) {
				return;
			}
			clickHandler = new ClickUtils(this, mUntid);
			trackingListener = new TrackingListener();
			clickHandler.setTrackingListener(trackingListener);
			clickHandler.handleClick(campaign);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private RelativeLayout titleLayout;

	/**
	 * Handles ACTION_START_VIDEO broadcasts. The campaign is read from the extra and forwarded as
	 * it is, null included, with the dialog texts, user id and unit id from this activity.
	 */
	final class StartVideoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				try {
					CampaignEx campaign = (CampaignEx) intent
							.getSerializableExtra(INTENT_CAMAPIGN);
					Intent i = new Intent(context, MTGOfferWallRewardVideoActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("isOpenDialog", isOpenDialog);
					i.putExtra("close_text", mDialog_stop_text);
					i.putExtra("cancel_text", mDialog_resume_text);
					i.putExtra("warn_msg", mDialog_WanrMsg);
					i.putExtra("user_id", mUserId);
					i.putExtra("campaign", campaign);
					i.putExtra("unitId", mUntid);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}


	/**
	 * Only the redirect callbacks do anything: starting a redirect shows the progress bar, and
	 * finishing or failing hides it again.
	 */
	private final class TrackingListener implements NativeListener.NativeTrackingListener {
		private TrackingListener() {
		}

		@Override
		public void onDismissLoading(Campaign arg0) {

		}

		@Override
		public void onDownloadFinish(Campaign arg0) {

		}

		@Override
		public void onDownloadProgress(int arg0) {

		}

		@Override
		public void onDownloadStart(Campaign arg0) {

		}

		@Override
		public void onFinishRedirection(Campaign arg0, String arg1) {
			try {
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public boolean onInterceptDefaultLoadingDialog() {
			return false;
		}

		@Override
		public void onRedirectionFailed(Campaign arg0, String arg1) {
			hideLoading();
		}

		@Override
		public void onShowLoading(Campaign arg0) {

		}

		@Override
		public void onStartRedirection(Campaign arg0, String arg1) {
			try {
				LogUtil.d(TAG, "=====showloading");
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
