/*
 * Tests ShakeDetector with simulated accelerometer samples. A fast enough change opens the overlay
 * dialog on the current activity. Slow moves, samples that come too soon and shakes within a
 * second of the last one do not count, and detection that is disabled or paused ignores input.
 * setUp adds a shadow accelerometer before starting the SDK, then registers a listener that counts
 * shakes. Each sample advances the main looper's clock before sending its event, so the detector's
 * timing sees the stated pauses.
 */
package com.quatadex.android.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.quatadex.android.QaTesting;
import com.quatadex.android.QuataDex;
import com.quatadex.android.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the listener's clock (System.currentTimeMillis) then follows the looper's
@Config(instrumentedPackages = "com.quatadex.android.support")
public class ShakeTest extends QaTesting {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    /**
     * Incremented by the listener on each shake it is told of.
     */
    private int shakes;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before QaTesting.start, so the accelerometer already exists while start runs.
        sensors.addSensor(accelerometer);
        QaTesting.start(context, server);
        // The listener counts every call and always returns true.
        ShakeDetector.getInstance(context).addListener(() -> ++shakes > 0);
        // the looper's clock starts near 0; a device's is past the first cool-down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** One accelerometer sample, after the given pause. */
    private void sample(long afterMs, float x) {
        // idleFor moves the looper clock forward and runs anything due; thanks to
        // instrumentedPackages, the detector's currentTimeMillis moves with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMs));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[] {x, 0, 0}).build());
    }

    @Test
    public void shakeOpensTheOverlayOnTheScreenAndCancelClosesIt() {
        Robolectric.buildActivity(Activity.class).setup();
        sample(200, 0);
        // 0 to 20 in 200 ms, on the scale where 15 in 200 ms gives 750, comes to 1000, above the
        // 800 that the comment below compares against, so it counts as one shake.
        sample(200, 20);
        // Idling lets the overlay dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shakes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.overlay_view));
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slowMovesEarlySamplesAndRepeatsWithinASecondAreNoShake() {
        sample(200, 0);
        sample(200, 15);   // 750 < 800
        sample(100, 40);   // within 150 ms of the last sample: ignored
        assertEquals(0, shakes);
        sample(100, 35);   // 20 over 200 ms
        // 35 down to 15 over 200 ms is fast enough, but it comes 200 ms after the counted shake,
        // so the count stays at 1.
        sample(200, 15);   // fast again, but within a second
        assertEquals(1, shakes);
        sample(900, 100);  // 85 over 900 ms, a second after the first
        assertEquals(2, shakes);
    }

    @Test
    public void disabledOrPausedDetectionIgnoresShakes() {
        // While paused, enable does not bring detection back; after resume and enable, the same 0
        // to 20 move counts, even though QuataDex.setEnabled(false) was called.
        QuataDex.setEnabled(context, false);
        ShakeDetector detector = ShakeDetector.getInstance(context);
        detector.pause();
        detector.enable();
        sample(200, 0);
        sample(200, 20);
        assertEquals(0, shakes);
        detector.resume();
        detector.enable();
        sample(200, 0);
        sample(200, 20);
        assertEquals(1, shakes);
    }
}
