// Stands in for cocos2d-x's Cocos2dxActivity: loads the engine's native library, shows the GL view
// with the game's renderer and hands the activity's lifecycle to it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	/** When true, customOrition (true: landscape) overrides the manifest's orientation. */
	public static boolean isNeedCustomOrition = false;
	public static boolean customOrition = false;

	static {
		System.loadLibrary("cocos2dlua");
	}

	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	private Handler mHandlerImage;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		// Message 0: the renderer's surface is created.
		this.mHandlerImage = new Handler(Looper.getMainLooper(), msg -> {
			Log.i("Cocos2dxActivity", "GL surface created (message " + msg.what + ")");
			return true;
		});
		this.mGLSurfaceView = new Cocos2dxGLSurfaceView(this, new Cocos2dxRenderer());
		this.setContentView(this.mGLSurfaceView);
		this.mGLSurfaceView.requestFocus();
	}

	public Handler getmHandlerImage() {
		return this.mHandlerImage;
	}

	public void runOnGLThread(final Runnable pRunnable) {
		this.mGLSurfaceView.queueEvent(pRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mGLSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		this.mGLSurfaceView.requestExit();
		super.onDestroy();
	}
}
