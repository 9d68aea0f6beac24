package project.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
  @Test
  public void appStartsWithItsManifest() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(project.modules.main.PushBuildConfig.PACKAGE_NAME, app.getPackageName());
  }
}
