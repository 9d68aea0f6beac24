// Stands in for cocos2d-x's GL view: its own GL thread calls the renderer as a GLSurfaceView would
// (surface created and changed once the view has its size, then a frame per display refresh while
// resumed) and runs touches, keys and text input on that thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static final long REFRESH_MILLIS = 16;

	private final Cocos2dxRenderer mRenderer;
	private final LinkedBlockingQueue<Runnable> mEvents = new LinkedBlockingQueue<>();
	private boolean mSurfaceCreated;
	private boolean mPaused;
	private volatile boolean mExit;

	public Cocos2dxGLSurfaceView(final Context context, final Cocos2dxRenderer renderer) {
		super(context);
		this.mRenderer = renderer;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Unlike Android's GLSurfaceView, where setRenderer creates and starts the GL thread, this
		// stub never calls setRenderer and starts its own daemon thread here, so no EGL surface or
		// context is ever made.
		final Thread thread = new Thread(this::guardedRun, "GLThread");
		thread.setDaemon(true);
		thread.start();
	}

	private void guardedRun() {
		try {
			while (!this.mExit) {
				final boolean rendering = this.mSurfaceCreated && !this.mPaused;
				final Runnable event = rendering ? this.mEvents.poll(REFRESH_MILLIS, TimeUnit.MILLISECONDS) : this.mEvents.take();
				if (event != null) {
					event.run();
				} else if (!this.mExit) {
					// GLSurfaceView hands onDrawFrame a GL10 object, but this stub passes null and
					// times frames by the 16 ms poll timeout.
					this.mRenderer.onDrawFrame(null);
				}
			}
		} catch (final InterruptedException e) {
			// the view is gone
		}
	}

	@Override
	public void queueEvent(final Runnable r) {
		this.mEvents.add(r);
	}

	void requestExit() {
		this.mExit = true;
		this.queueEvent(() -> { });
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mRenderer.setScreenWidthAndHeight(w, h);
		this.queueEvent(() -> {
			if (!this.mSurfaceCreated) {
				// GLSurfaceView passes a GL10 and the chosen EGLConfig to the surface callbacks,
				// but here they get null.
				this.mRenderer.onSurfaceCreated(null, null);
				this.mSurfaceCreated = true;
			}
			this.mRenderer.onSurfaceChanged(null, w, h);
		});
	}

	@Override
	public void onPause() {
		this.queueEvent(() -> {
			this.mRenderer.handleOnPause();
			this.mPaused = true;
		});
	}

	@Override
	public void onResume() {
		this.queueEvent(() -> {
			this.mPaused = false;
			this.mRenderer.handleOnResume();
		});
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int count = event.getPointerCount();
		final int[] ids = new int[count];
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
		final int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			this.queueEvent(() -> this.mRenderer.handleActionDown(ids[index], xs[index], ys[index]));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.queueEvent(() -> this.mRenderer.handleActionUp(ids[index], xs[index], ys[index]));
			break;
		case MotionEvent.ACTION_MOVE:
			this.queueEvent(() -> this.mRenderer.handleActionMove(ids, xs, ys));
			break;
		case MotionEvent.ACTION_CANCEL:
			this.queueEvent(() -> this.mRenderer.handleActionCancel(ids, xs, ys));
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			this.queueEvent(() -> this.mRenderer.handleKeyDown(keyCode));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(final CharSequence text, final int newCursorPosition) {
				final String s = text.toString();
				Cocos2dxGLSurfaceView.this.queueEvent(() -> Cocos2dxGLSurfaceView.this.mRenderer.handleInsertText(s));
				return true;
			}

			@Override
			public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
				for (int i = 0; i < beforeLength; i++) {
					Cocos2dxGLSurfaceView.this.queueEvent(Cocos2dxGLSurfaceView.this.mRenderer::handleDeleteBackward);
				}
				return true;
			}
		};
	}
}
