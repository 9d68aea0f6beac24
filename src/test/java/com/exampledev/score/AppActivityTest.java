/*
 * Runs AppActivity under Robolectric and checks the engine calls EngineTesting records: startup
 * order, delivery of touches, keys and text, and a pause that arrives before the engine is
 * initialised.
 */
package com.exampledev.score;

import static org.cocos2dx.lib.EngineTesting.awaitEngine;
import static org.cocos2dx.lib.EngineTesting.rendererCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.quatadex.android.QaTesting;
import com.quatadex.android.SdkComponents;

import org.cocos2dx.lib.EngineTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

  private ActivityController<AppActivity> controller;

  @Before
  public void setUp() throws Exception {
    // Runs before each build, so every test starts from QaTesting's reset state.
    QaTesting.reset();
    controller = Robolectric.buildActivity(AppActivity.class);
  }

  @After
  public void tearDown() {
    // Every test leaves the activity destroyed, whatever lifecycle state it reached.
    controller.pause().stop().destroy();
  }

  @Test
  public void launcherInitsTheEngineAfterItsResumeAndRendersFrames() throws Exception {
    controller.setup();
    // Waits for the first frame before checking the earlier calls by index.
    awaitEngine("nativeRender frame 1 at 470x320");
    // Init comes first at 320x470, then resume, then a surface change to 470x320; the awaited
    // frame uses the changed size.
    assertEquals("nativeInit 320x470", rendererCalls().get(0));
    assertEquals("nativeOnResume", rendererCalls().get(1));
    assertEquals("nativeOnSurfaceChanged 470x320", rendererCalls().get(2));
    EngineTesting.await("Cocos2dxActivity", "GL surface created (message 0)");
    assertTrue(SdkComponents.config.drainLogs().toString().contains(AppActivity.class.getName() + " was started"));
  }

  @Test
  public void touchesKeysAndTextReachTheEngine() throws Exception {
    AppActivity activity = controller.setup().get();
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 60, 0));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Text goes through the input connection of whichever view holds focus after setup.
    InputConnection input = activity.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo());
    input.commitText("ab", 1);
    // Deleting one character before the cursor must reach the engine as a single backward delete.
    input.deleteSurroundingText(1, 0);
    awaitEngine("nativeTouchesBegin 0 100,50");
    awaitEngine("nativeTouchesMove 1 touches, first 0 120,60");
    awaitEngine("nativeTouchesEnd 0 120,60");
    // 4 is the value of KEYCODE_BACK.
    awaitEngine("nativeKeyDown 4");
    awaitEngine("nativeInsertText \"ab\"");
    awaitEngine("nativeDeleteBackward");
    assertTrue(SdkComponents.config.drainLogs().toString().contains("received a click event"));
  }

  @Test
  public void pauseBeforeInitIsReplayedAfterIt() throws Exception {
    // Pausing before visible() means the pause happens before the engine has been initialised.
    controller.create().start().resume().pause();
    controller.visible();
    // The pause is delivered after init with zero frames drawn, and no resume is sent while
    // paused.
    awaitEngine("nativeOnPause after 0 frames");
    assertEquals("nativeInit 320x470", rendererCalls().get(0));
    assertFalse(rendererCalls().contains("nativeOnResume"));
    // Resuming afterwards sends the engine its resume.
    controller.resume();
    awaitEngine("nativeOnResume");
  }
}
