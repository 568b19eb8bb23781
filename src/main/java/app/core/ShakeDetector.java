/*
 * Detects shakes from accelerometer samples. The constructor registers the detector with the
 * SensorManager at game rate. Each accepted sample is compared with the previous one, and a large
 * enough change per millisecond calls the listener. Samples closer than 70 ms apart are ignored,
 * and unregister stops delivery.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    /**
     * The threshold applies to the scaled speed computed in onSensorChanged, not to a raw
     * acceleration.
     */
    public static final int SHAKE_THRESHOLD = 3000;
    public static final int MIN_INTERVAL = 70;
    public Context context;
    public ShakeListener listener;
    public SensorManager sensorManager;
    public Sensor sensor;
    public float lastX, lastY, lastZ;
    public long lastSampleTime;

    public interface ShakeListener {
        public void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context;
        // Registration happens in the constructor, so samples can arrive before setListener. The
        // listener is called without a null check.
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // When no accelerometer exists, nothing is registered and no shake is ever reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        // This relies on register having obtained a SensorManager.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long nowTime = System.currentTimeMillis();
        // For the first sample lastSampleTime is 0, so the interval is the full clock value and
        // the speed is near zero; that sample only sets the baseline.
        long interval = nowTime - lastSampleTime;
        if (interval < MIN_INTERVAL) {
            return;
        }
        lastSampleTime = nowTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float d_x = x - lastX;
        float d_y = y - lastY;
        float d_z = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // The speed is the change magnitude divided by the elapsed ms and scaled by 10000. For
        // example, a change of 21 over 70 ms gives 21 / 70 * 10000 = 3000, just reaching the
        // threshold.
        double speed = Math.sqrt(d_x * d_x + d_y * d_y + d_z * d_z) / interval * 10000;
        if (speed >= SHAKE_THRESHOLD) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }
}
