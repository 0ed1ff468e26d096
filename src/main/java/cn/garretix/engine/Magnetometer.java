/*
 * Streams magnetic-field readings from the default sensor to a callback. The constructor looks up
 * the sensor once, and both isAvailable and open depend on whether it was found. open registers a
 * listener at the caller's sensorDelay and returns an IClosable that unregisters it. It returns
 * null when no sensor exists or registration fails. Each call to open registers a separate
 * listener, since nothing here limits sessions.
 */
package cn.garretix.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class Magnetometer
{
    public Magnetometer(Context ctx)
    {
        manager_ = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no magnetometer, which makes isAvailable false and open return
        // null.
        sensor_ = manager_.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public boolean isAvailable()
    {
        return sensor_ != null;
    }

    public interface IOnUpdated
    {
        void invoke(float x, float y, float z, long nsec);
    }
    public static class NativeOnUpdated implements IOnUpdated
    {
        @Override
        public native void invoke(float x, float y, float z, long nsec);

        public long ptr;
    }
    public interface IClosable
    {
        void close();
    }
    public IClosable open(int sensorDelay, final IOnUpdated onUpdated)
    {
        if (sensor_ == null)
        {
            return null;
        }
        final SensorEventListener listener = new SensorEventListener()
        {
            @Override
            public void onSensorChanged(SensorEvent event)
            {
                // On Android, values 0 to 2 are the field along x, y and z in microtesla, and
                // timestamp is in nanoseconds, matching nsec.
                onUpdated.invoke(event.values[0], event.values[1], event.values[2], event.timestamp);
            }

            // Accuracy changes are ignored; only readings are forwarded.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
            }
        };
        // registerListener returns false when the listener cannot be attached, and in that case no
        // IClosable is handed out.
        if (!manager_.registerListener(listener, sensor_, sensorDelay))
        {
            return null;
        }
        return new IClosable()
        {
            @Override
            public void close()
            {
                manager_.unregisterListener(listener);
            }
        };
    }

    private SensorManager manager_;
    private Sensor sensor_;
}
