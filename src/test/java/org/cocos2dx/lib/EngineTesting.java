package org.cocos2dx.lib;

import com.quatadex.android.QaTesting;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Shared by the game's tests: what the engine stand-in was told (its "engine" log lines) and
 * waiting for work the GL thread does.
 */
public final class EngineTesting {

  /** The lines under the tag so far. */
  public static List<String> lines(String tag) {
    List<String> lines = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      lines.add(item.msg);
    }
    return lines;
  }

  /** The renderer's native calls the engine stand-in was told of, in order. */
  public static List<String> rendererCalls() {
    List<String> calls = new ArrayList<>();
    for (String line : lines("engine")) {
      if (line.startsWith("native")) {
        calls.add(line);
      }
    }
    return calls;
  }

  /** Runs the main looper until a line under the tag equals the text; five seconds at most. */
  public static void await(String tag, String line) throws Exception {
    QaTesting.await(() -> lines(tag).contains(line));
  }

  /** Waits for the engine stand-in's line. */
  public static void awaitEngine(String line) throws Exception {
    await("engine", line);
  }
}
