/*
 * Accelerometer callback for ShakeDetector that keeps all its state on the owner. It evaluates a
 * reading only when more than SAMPLE_GAP_MS has passed since the last evaluated one, and it
 * notifies every listener when the change looks like a shake.
 */
package com.quatadex.android.support;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Iterator;

class ShakeSensorListener implements SensorEventListener {

	final ShakeDetector owner;
	
	ShakeSensorListener(ShakeDetector owner) {
		this.owner = owner;
	}
	
	private void notifyListeners() {
        synchronized (ShakeDetector.class) {
        	for (Iterator iter = owner.listeners.iterator(); iter.hasNext(); ) {
        		ShakeDetector.ShakeListener listener = (ShakeDetector.ShakeListener) iter.next();
        		// The boolean returned by onShake is ignored.
        		listener.onShake();
        	}
        }
    }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();

        if (now - owner.lastShakeTime > ShakeDetector.RESET_WINDOW_MS) {
        	owner.shakeCount = 0;
        }

        if ((now - owner.lastSampleTime) > ShakeDetector.SAMPLE_GAP_MS) {
            long timeDiff = now - owner.lastSampleTime;
            float force = x + y + z - owner.lastX - owner.lastY - owner.lastZ;
            // Change in the axis sum per millisecond, scaled. For example, a change of 20 over 200
            // ms gives 20/200*10000 = 1000, which is above 800, while a change of 3 over 200 ms
            // gives only 150.
            float speed = Math.abs(force) / timeDiff * 10000;
            if (speed > ShakeDetector.SHAKE_THRESHOLD) {
                if ((now - owner.lastNotifyTime) > ShakeDetector.SHAKE_COOLDOWN_MS) {
                    owner.lastNotifyTime = now;
                    owner.shakeCount = 0;
                    notifyListeners();
                }
                owner.lastShakeTime = now;
            }
            owner.lastSampleTime = now;
            owner.lastX = x;
            owner.lastY = y;
            owner.lastZ = z;
        }
    }
}
