package cydeNix.fseStackRankPi.fseFlashMemory;

import static org.cocos2dx.lib.EngineTesting.await;
import static org.cocos2dx.lib.EngineTesting.awaitEngine;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billing.BillingHelper;
import com.exampledev.score.AppActivity;
import com.quatadex.android.QaTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayHelperTest {

  private static int nextLuaFunction = 100;
  /**
   * Each test instance takes the next id (100, 101, ...), so the lines a test awaits name an id
   * that no earlier test in the run used.
   */
  private final int lua = nextLuaFunction++;
  private ActivityController<AppActivity> controller;

  @Before
  public void setUp() throws Exception {
    QaTesting.reset();
    // Resetting the static id to 0 makes the helper start with no Lua function, as on a first
    // launch.
    ReflectionHelpers.setStaticField(GooglePlayHelper.class, "luaFunctionId", 0);
    controller = Robolectric.buildActivity(AppActivity.class);
  }

  @After
  public void tearDown() {
    // setupResponse is static on the stub, so a failing response set by one test would otherwise
    // leak into later tests.
    BillingHelper.setupResponse = 0;
    controller.pause().stop().destroy();
  }

  /**
   * A first launch as a game makes it: no Lua function yet; once setup has answered and the engine
   * has started, Lua gives its function on the GL thread.
   */
  private void launch(String setupLine) throws Exception {
    controller.setup();
    await("GooglePlayHelper", setupLine);
    awaitEngine("nativeInit 320x470");
    // The function is set on the GL thread, as the game itself does, after setup has answered and
    // the engine has started.
    controller.get().runOnGLThread(() -> GooglePlayHelper.setLuaFunction(lua));
  }

  @Test
  public void luaFunctionIsRetainedCalledAndReleased() throws Exception {
    launch("onSetupResult 0 0: Setup successful.");
    awaitEngine("retainLuaFunction " + lua + " -> 1");
    GooglePlayHelper.addQueryNotConsumedProductId("gems");
    // A product id added after a successful setup is kept in the list and reported to Lua as
    // "0:gems".
    awaitEngine("callLuaFunctionWithString " + lua + " onAddQueryResult \"0:gems\"");
    assertTrue(GooglePlayHelper.queryNotConsumedProductIds.contains("gems"));
    // Setting a new function releases the old one, bringing its count to 0, and retains the new
    // one, bringing it to 1.
    GooglePlayHelper.setLuaFunction(lua + 1000);
    awaitEngine("releaseLuaFunction " + lua + " -> 0");
    awaitEngine("retainLuaFunction " + (lua + 1000) + " -> 1");
  }

  @Test
  public void setupSuccessResetsTheListsAndReachesLua() throws Exception {
    // "old" is put in the list before launch; a successful setup empties it.
    GooglePlayHelper.queryNotConsumedProductIds.add("old");
    launch("onSetupResult 0 0: Setup successful.");
    // Lua receives the code, a colon and then BillingResult's toString, giving "0:0: Setup
    // successful." here and "-1:3: ..." after a failure.
    awaitEngine("callLuaFunctionWithString " + lua + " onSetupResult \"0:0: Setup successful.\"");
    assertTrue(GooglePlayHelper.setupDone);
    assertTrue(GooglePlayHelper.queryNotConsumedProductIds.isEmpty());
  }

  @Test
  public void setupFailureReachesLuaAndQueriesAfterItAreRefused() throws Exception {
    // Any response other than 0 makes the stub's setup fail; 3 comes back in the failure line.
    BillingHelper.setupResponse = 3;
    launch("onSetupResult -1 3: Billing service unavailable on device.");
    awaitEngine("callLuaFunctionWithString " + lua + " onSetupResult \"-1:3: Billing service unavailable on device.\"");
    assertFalse(GooglePlayHelper.setupDone);
    GooglePlayHelper.addQueryNotConsumedProductId("gems");
    // After a failed setup, adding a query is refused with "-1:no init".
    awaitEngine("callLuaFunctionWithString " + lua + " onAddQueryResult \"-1:no init\"");
  }

  @Test
  public void inventoryIsUnpaidAndASecondQueryWhileOneRunsIsBusy() throws Exception {
    launch("onSetupResult 0 0: Setup successful.");
    awaitEngine("callLuaFunctionWithString " + lua + " onSetupResult \"0:0: Setup successful.\"");
    // The stub keeps asyncInProgress set until its posted answer runs, so the back-to-back second
    // query is refused as busy; the first query later answers "0:" with an empty owned list.
    GooglePlayHelper.queryInventory();
    GooglePlayHelper.queryInventory();
    awaitEngine("callLuaFunctionWithString " + lua
        + " onAsyncResult \"-1:Can't start async operation because another async operation (is in progress)\"");
    awaitEngine("callLuaFunctionWithString " + lua + " onAsyncResult \"0:\"");
  }
}
