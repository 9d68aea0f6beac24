package org.cocos2dx.lib;

import static org.cocos2dx.lib.EngineTesting.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.exampledev.score.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxRendererTest {

  private ActivityController<AppActivity> controller;
  /**
   * A separate renderer, called directly with a null GL.
   */
  private final Cocos2dxRenderer renderer = new Cocos2dxRenderer();

  @Before
  public void setUp() {
    controller = Robolectric.buildActivity(AppActivity.class).create();
  }

  @After
  public void tearDown() {
    Cocos2dxRenderer.setAnimationInterval(1.0 / 60);
    Cocos2dxActivity.isNeedCustomOrition = false;
    Cocos2dxActivity.customOrition = false;
    controller.destroy();
  }

  @Test
  public void framesWaitOutAnIntervalLongerThanTheDisplays() {
    // An interval of 0.1 s is 100 ms: the first frame sets the starting time, and the second must
    // wait out most of the interval, checked against 80 ms to leave 20 ms of slack for timers.
    Cocos2dxRenderer.setAnimationInterval(0.1);
    renderer.onDrawFrame(null);
    long start = System.nanoTime();
    renderer.onDrawFrame(null);
    assertTrue((System.nanoTime() - start) / 1000000 >= 80);
  }

  @Test
  public void surfaceFollowsTheManifestOrTheCustomOrientation() throws Exception {
    AppActivity activity = controller.get();
    int requested = activity.getRequestedOrientation();
    // 320x470 reaches the engine as 470x320, with width and height swapped, and without custom
    // orientation the activity keeps its requested orientation.
    renderer.onSurfaceChanged(null, 320, 470);
    awaitEngine("nativeOnSurfaceChanged 470x320");
    assertEquals(requested, activity.getRequestedOrientation());

    // With isNeedCustomOrition set, 470x320 reaches the engine as 320x470 and the activity is
    // switched to sensor portrait.
    Cocos2dxActivity.isNeedCustomOrition = true;
    renderer.onSurfaceChanged(null, 470, 320);
    awaitEngine("nativeOnSurfaceChanged 320x470");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

    // Setting customOrition as well gives sensor landscape; only the orientation is checked here.
    Cocos2dxActivity.customOrition = true;
    renderer.onSurfaceChanged(null, 320, 470);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
  }
}
