/*
 * Drives a whole app session against a local QaServer and asserts nothing: the server takes its
 * port from the app's QA URL setting, its seed data from a JSON file and a fresh temporary
 * directory. Between steps, run advances time, and at the end the QA SDK's identity and
 * breadcrumbs are printed.
 */
package com.exampledev.score;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import com.quatadex.android.SdkComponents;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import qaserver.QaServer;

/**
 * The app's start (README "## Start"): the QA server stand-in on the port the app's setting names,
 * then the launcher as the host starts it, a touch, the back key and typed text, a pause and the end.
 * Every log line, the engine stand-in's included, goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    // Uri.getPort gives the URL's explicit port, such as 8080 for a URL ending in :8080, or -1
    // when none is given.
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.qa_server_url)).getPort();
    // The relative path resolves against the working directory, so the test must run from the
    // directory that contains stubs.
    String data = new String(Files.readAllBytes(new File("stubs/java/qaserver/data.json").toPath()), "UTF-8");
    QaServer server = new QaServer(port, new JSONObject(data), Files.createTempDirectory("qaserver").toFile());
    // The finally block stops the server even when a step throws.
    try {
      ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
      AppActivity activity = controller.get();
      run(1000);
      long now = SystemClock.uptimeMillis();
      activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
      activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 50, 0));
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      activity.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo()).commitText("score", 1);
      run(1000);
      controller.pause().stop().destroy();
      run(200);
      System.out.println("QA SDK identity from the QA server: " + SdkComponents.manager.getIdentity());
      System.out.println("QA SDK breadcrumbs: " + SdkComponents.config.drainLogs());
    } finally {
      server.stop();
    }
  }

  /**
   * Each round advances the main looper's clock by 20 ms and then sleeps 20 ms of real time, so
   * both posted tasks and real threads make progress; run(1000) makes about 50 rounds.
   */
  private static void run(long millis) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }
}
