/*
 * Connects a GLSurfaceView's render callbacks and the app's input and lifecycle events to the
 * native engine through static native methods. The size stored by setScreenWidthAndHeight feeds
 * nativeInit in onSurfaceCreated, which then marks native init complete and replays any pause or
 * resume that arrived earlier. onSurfaceChanged chooses landscape or portrait, orders the reported
 * width and height to match, may request a new activity orientation, and passes the ordered size
 * to native code. onDrawFrame paces native rendering to the shared static frame interval.
 */
package org.cocos2dx.lib;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long NANOSECONDSPERSECOND = 1000000000L;
	/**
	 * Dividing a nanosecond gap by this value gives the millisecond count that Thread.sleep
	 * expects in onDrawFrame.
	 */
	private static final long NANOSECONDSPERMICROSECOND = 1000000;

	/**
	 * Default frame interval: 1/60 s truncates to 16,666,666 ns.
	 */
	private static long sAnimationInterval = (long) (1.0 / 60 * Cocos2dxRenderer.NANOSECONDSPERSECOND);

	// ===========================================================
	// Fields
	// ===========================================================

	private long mLastTickInNanoSeconds;
	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mNativeInitCompleted = false;

	private boolean m_bWaitPause = false;
	private boolean m_bWaitResume = false;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static void setAnimationInterval(final double pAnimationInterval) {
		// For example, 1/30 gives 33,333,333 ns; any value at or below 1/60 s makes onDrawFrame
		// render without sleeping.
		Cocos2dxRenderer.sAnimationInterval = (long) (pAnimationInterval * Cocos2dxRenderer.NANOSECONDSPERSECOND);
	}

	/**
	 * onSurfaceCreated passes these stored values to nativeInit, so they stay 0 unless this is
	 * called before the surface is created.
	 */
	public void setScreenWidthAndHeight(final int pSurfaceWidth,
			final int pSurfaceHeight) {
		Log.d("surfaceWidth", "" + pSurfaceWidth);
		Log.d("surfaceHeight","" + pSurfaceHeight);
		this.mScreenWidth = pSurfaceWidth;
		this.mScreenHeight = pSurfaceHeight;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pEGLConfig) {

		Log.d("Cocos2dxRenderer", "---------- onSurfaceCreated ");

		Log.d(" onSurfaceCreated",
				"onSurfaceCreated");

		Log.d(" 调试小助手mScreenWidth", "" + mScreenWidth);
		Log.d("调试小助手mScreenHeight", "" + mScreenHeight);
		// Native init uses the size stored earlier, not a size from the GL callback.
		Cocos2dxRenderer.nativeInit(mScreenWidth, mScreenHeight);
		this.mLastTickInNanoSeconds = System.nanoTime();

		// Set only after nativeInit returns, so from here on handleOnPause and handleOnResume call
		// native code directly instead of deferring.
		this.mNativeInitCompleted = true;

		// 通知上层surfaceview创建完毕
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		// Message 0 on the activity's image handler tells the activity the surface is ready.
		activity.getmHandlerImage().sendEmptyMessage(0);

        // Each handler clears the other flag when it defers, so at most one is set and only the
        // latest deferred request is replayed; both are then cleared.
        if (m_bWaitPause)
        {
            handleOnPause();
        }
        else if (m_bWaitResume)
        {
            handleOnResume();
        }
        m_bWaitPause = false;
        m_bWaitResume = false;
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, int width, int height) {

		Log.d(" Cocos2dxRendere",
				"onSurfaceChanged");

		Log.d(" Cocos2dxRendere", "width:" + width);

		Log.d(" Cocos2dxRendere", "height:" + height);

		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();

		// 获得当前Activity意向的屏幕状态

		boolean isLandscape = false;
		// Reads the screenOrientation declared for this activity; the four landscape constants
		// count as landscape, and a failed lookup counts as portrait.
		try {
			ActivityInfo activityInfo = cocos2dxActivity.getPackageManager()
					.getActivityInfo(cocos2dxActivity.getComponentName(),
							PackageManager.GET_META_DATA);
			if (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					|| activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					|| activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					|| activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
				isLandscape = true;
			} else {
				isLandscape = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isLandscape = false;
		}

		// 根据当前意向的屏幕状态判定当前宽高 wFinal  hFinal 作为最终宽高提交给C++代码
		int wFinal = -1;
		int hFinal = -1;

		boolean isNeedCustom = Cocos2dxActivity.isNeedCustomOrition;
		Log.i(" Cocos2dxRendere",
				"isNeedCustomOrition:" + Cocos2dxActivity.isNeedCustomOrition);
		Log.i(" Cocos2dxRendere", "customOrition:"+ Cocos2dxActivity.customOrition);

		// When the activity's custom-orientation flag is set, its customOrition value replaces the
		// declared orientation.
		boolean isThisTime = isLandscape;
		if (isNeedCustom) {
			isThisTime = Cocos2dxActivity.customOrition;
		}
		// Landscape puts the larger side in wFinal, e.g. 720x1280 becomes 1280x720; portrait puts
		// the smaller side in wFinal, e.g. 1280x720 becomes 720x1280. Equal sides stay equal.
		if (isThisTime) {
			if (height >= width) {
				wFinal = height;
				hFinal = width;
			} else {
				wFinal = width;
				hFinal = height;
			}

		} else {
			if (height <= width) {
				wFinal = height;
				hFinal = width;
			} else {
				wFinal = width;
				hFinal = height;
			}
		}

		Log.i(" Cocos2dxRendere", "onSurfaceChanged width:" + width
				+ " height:" + height);

		// Only the four portrait constants mark the current request as portrait; any other value,
		// including unspecified, counts as landscape.
		boolean isInitLandScape = true;
		switch (cocos2dxActivity.getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			isInitLandScape = false;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			isInitLandScape = false;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			isInitLandScape = false;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
			isInitLandScape = false;
			break;
		}
		Log.i(" Cocos2dxRendere", "得到的屏幕方向为 isLandscape :" + isInitLandScape);

		// A sensor orientation is requested only when the chosen shape differs from the current
		// request, so a matching request is left alone.
		if (wFinal > hFinal) {
			// to landscape
			if (!isInitLandScape) {
				cocos2dxActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else { // wFinal <= hFinal

			// to portrait
			if (isInitLandScape) {
				cocos2dxActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		}

		Log.i(" Cocos2dxRendere", "最后输出结果 width:" + wFinal + " height:"
				+ hFinal);

		// Native code always receives the reordered size, never the raw callback values.
		Cocos2dxRenderer.nativeOnSurfaceChanged(wFinal, hFinal);

	}

	/*
	 * Render function TRY NOT TO CHANGE IT IF YOU DON'T KNOW WHAT YOU ARE DOING
	 */
	@Override
	public void onDrawFrame(final GL10 gl) {

		// At 60 fps or faster there is no pacing, and each callback renders at once.
		if (Cocos2dxRenderer.sAnimationInterval <= 1.0 / 60
				* Cocos2dxRenderer.NANOSECONDSPERSECOND) {
			Cocos2dxRenderer.nativeRender();
		} else {
			final long now = System.nanoTime();
			final long interval = now - this.mLastTickInNanoSeconds;

			// Example: with a 33,333,333 ns interval and 10,000,000 ns elapsed, it sleeps
			// 23,333,333 / 1,000,000 = 23 ms; any exception from sleep is ignored and rendering
			// goes on.
			if (interval < Cocos2dxRenderer.sAnimationInterval) {
				try {
					Thread.sleep((Cocos2dxRenderer.sAnimationInterval - interval)
							/ Cocos2dxRenderer.NANOSECONDSPERMICROSECOND);
				} catch (final Exception e) {
				}
			}

			/*
			 * Render time MUST be counted in, or the FPS will slower than
			 * appointed.
			 */
			this.mLastTickInNanoSeconds = System.nanoTime();
			Cocos2dxRenderer.nativeRender();
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void handleActionDown(final int id, final float x, final float y) {
		// The touch handlers forward pointer ids and coordinates to native code unchanged; move
		// and cancel pass parallel arrays indexed alike.
		Cocos2dxRenderer.nativeTouchesBegin(id, x, y);
	}

	public void handleActionUp(final int id, final float x, final float y) {
		Cocos2dxRenderer.nativeTouchesEnd(id, x, y);
	}

	public void handleActionCancel(final int[] ids, final float[] xs,
			final float[] ys) {
		Cocos2dxRenderer.nativeTouchesCancel(ids, xs, ys);
	}

	public void handleActionMove(final int[] ids, final float[] xs,
			final float[] ys) {
		Cocos2dxRenderer.nativeTouchesMove(ids, xs, ys);
	}

	public void handleKeyDown(final int keyCode) {
		// The boolean returned by nativeKeyDown is discarded here.
		Cocos2dxRenderer.nativeKeyDown(keyCode);
	}

	public void handleOnPause() {
		Log.d(" nativeRender" ,"handleOnPause");

		// Before native init, the pause is only recorded and any pending resume is dropped, so
		// onSurfaceCreated replays just this pause.
		if(!mNativeInitCompleted)// defer until native init has completed
		{
	        m_bWaitPause = true;
	        if (m_bWaitResume)
	        {
	        	m_bWaitResume = false;
	        }
		}
		else{
		Cocos2dxRenderer.nativeOnPause();
		}
	}

	public void handleOnResume() {
		Log.d(" nativeRender" ,"handleOnResume");

		if(!mNativeInitCompleted)// defer until native init has completed
		{
	        // Symmetric to handleOnPause: a resume recorded before init cancels a pending pause.
	        m_bWaitResume = true;
	        if (m_bWaitPause)
	        {
	        	m_bWaitPause = false;
	        }
		}
		else{
		Cocos2dxRenderer.nativeOnResume();
		}
	}

	public void handleInsertText(final String text) {
		Cocos2dxRenderer.nativeInsertText(text);
	}

	public void handleDeleteBackward() {
		Cocos2dxRenderer.nativeDeleteBackward();
	}

	public String getContentText() {
		// Returns the text string that native code supplies, used by the text input handlers.
		return Cocos2dxRenderer.nativeGetContentText();
	}

	private static native void nativeTouchesBegin(final int pID,
			final float pX, final float pY);

	private static native void nativeTouchesEnd(final int pID, final float pX,
			final float pY);

	private static native void nativeTouchesMove(final int[] pIDs,
			final float[] pXs, final float[] pYs);

	private static native void nativeTouchesCancel(final int[] pIDs,
			final float[] pXs, final float[] pYs);

	private static native boolean nativeKeyDown(final int pKeyCode);

	private static native void nativeRender();

	private static native void nativeInit(final int pScreenWidth,
			final int pScreenHeight);

	private static native void nativeOnSurfaceChanged(final int pNewSurfaceWidth,
			final int pNewSurfaceHeight);

	private static native void nativeOnPause();

	private static native void nativeOnResume();

	private static native void nativeInsertText(final String pText);

	private static native void nativeDeleteBackward();

	private static native String nativeGetContentText();
}
