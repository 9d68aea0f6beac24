/*
 * Process-wide singleton that turns accelerometer readings into shake notifications for its
 * listeners, the first being the Popup it builds on construction. Sampling state such as the last
 * readings and times lives here as package fields, which ShakeSensorListener reads and updates on
 * each event. setEnabled is gated by the configured channel, the shakeEnabled flag and the pause
 * state, and then registers or unregisters the sensor listener. isEnabled and saveEnabled only
 * read and write a user preference and never touch the sensor.
 */
package com.quatadex.android.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quatadex.android.QuataDex;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.Logging.QaLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShakeDetector {

    /**
     * A speed above SHAKE_THRESHOLD counts as a shake. Notifications come at least
     * SHAKE_COOLDOWN_MS apart, and shakeCount resets after RESET_WINDOW_MS without a shake.
     */
    static final long SHAKE_THRESHOLD = 800;    
    static final long RESET_WINDOW_MS = 500;
    static final long SHAKE_COOLDOWN_MS = 1000;
    
    private static ShakeDetector instance;

    private final Popup popup;
    
    private SensorManager sensorManager;
    
    static final long SAMPLE_GAP_MS = 150;
    private static final int ACCELEROMETER_TYPE = Sensor.TYPE_ACCELEROMETER;

    long lastSampleTime;
    long lastNotifyTime;
    long lastShakeTime;

    boolean suspended = false;
    float lastX = -1.0f;
    float lastY = -1.0f;
    float lastZ = -1.0f;
    int shakeCount = 0;
    
    boolean enabled = false;
    private boolean registered = false;

    List/*ShakeListener*/ listeners = Collections.synchronizedList(new ArrayList()); 
        
    private ShakeDetector(Context context) {
    	this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    	this.popup = new Popup(context);
    	this.addListener(this.popup);
    }
    
    /**
     * The first Context passed builds the instance; later calls return that instance and ignore
     * their argument.
     */
    public static ShakeDetector getInstance(Context context) {
    	if (instance == null) {
    		instance = new ShakeDetector(context);
    	}
    	return instance;
    }
    
    @Override
	protected void finalize() {
		this.disable();
		try {
			super.finalize();
		} catch (Throwable e) {}
	}

	public interface ShakeListener {
    	boolean onShake();
    }
    
    public void disable() {
    	this.setEnabled(false);
    }
    
    public boolean isEnabled(Context context) {
    	return context.getSharedPreferences("QuataDexFeedback", Context.MODE_PRIVATE).getBoolean("ShakeEnable", true);
    }
    
    public void enable() {
		this.setEnabled(true);
    }
    
    public void saveEnabled(Context context, boolean enable) {
    	context.getSharedPreferences("QuataDexFeedback", Context.MODE_PRIVATE).edit().putBoolean("ShakeEnable", enable).commit();
	}

    public void addListener(ShakeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }
        synchronized (ShakeDetector.class) {
            this.listeners.add(listener);
        }
    }
    
    /**
     * A single listener object is kept, so unregisterListener removes exactly what
     * registerListener added.
     */
    private final SensorEventListener sensorListener = new ShakeSensorListener(this);

    /*package*/ void setEnabled(boolean enable) {
    	// While suspended, or outside the QA channel, the call is ignored entirely, so disable()
    	// leaves an already registered sensor registered.
    	if (SdkComponents.config.environment != QuataDex.Channel.QA || !SdkComponents.config.shakeEnabled || suspended) {
    		return;
    	}
    	
    	this.enabled = enable;
    	QaLog.d("QuataDex", "Is shake detector enabled? : " + enable);
    	if (enable) {
    		this.register();
    	} else {
    		this.unregister();
    	}
    }

    public void unregister() {
        if (this.registered) {
        	this.sensorManager.unregisterListener(this.sensorListener);
            this.registered = false;
        }
    }

    public void register() {
        if (this.enabled && !this.registered) {
        	Sensor sensor = this.sensorManager.getDefaultSensor(ACCELEROMETER_TYPE); 
            this.sensorManager.registerListener(this.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            this.registered = true;
        }
    }
    
    /**
     * Only blocks later setEnabled calls; the sensor stays in whatever state it had.
     */
    public void pause() {
        this.suspended = true;
    }
    
    public void resume() {
        this.suspended = false;
    }
}
