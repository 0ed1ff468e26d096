/*
 * Wraps Android's location service for native callers: a fine-location permission request, a GPS
 * availability check, and a session that streams GPS fixes to a callback. requestPermissions
 * follows the camera flow, answering through onPermissionCallback with 2 when no activity is
 * available, 0 when already granted, or later via a PermissionFragment. open starts a dedicated
 * HandlerThread whose looper receives the updates, and the returned IClosable stops them and ends
 * the thread. thread_ doubles as the marker of an active session, so each instance runs at most
 * one at a time.
 */
package cn.garretix.engine;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;

class LocationManager
{
    private static native void onPermissionCallback(long p, int s, String msg);

    public static void requestPermissions(final long p)
    {
        Activity activity = (Activity)GarreTix.getInitializeActivity().get();
        if (activity == null)
        {
            onPermissionCallback(p, 2, "ContextMiss");
            return;
        }
        ArrayList<String> permissions = new ArrayList();
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissions.size() == 0)
        {
            onPermissionCallback(p, 0, "");
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment.PermissionCallback cb = new PermissionFragment.PermissionCallback()
        {
            @Override
            public void invoke(long p, int state, String msg)
            {
                onPermissionCallback(p, state, msg);
            }
        };
        PermissionFragment fragment = PermissionFragment.newInstance(
                p, permissions.toArray(new String[0]), cb, fm);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(0, fragment);
        transaction.commit();
    }

    public LocationManager(Context ctx)
    {
        // The platform class is named in full because this class shares its simple name.
        manager_ = (android.location.LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isAvailable()
    {
        // Checks only the GPS provider, the one open subscribes to; it reports whether the
        // provider is enabled, not whether permission was granted.
        return manager_.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public interface IOnUpdated
    {
        void invoke(double latitude, double longitude, double altitude,
                    double accuracy, double vAccuracy,
                    boolean hasAltitude, boolean hasAccuracy, boolean hasVAccuracy);
    }
    public static class NativeOnUpdated implements IOnUpdated
    {
        /**
         * Has no Java body; each fix is handed to native code.
         */
        @Override
        public native void invoke(double latitude, double longitude, double altitude,
                                  double accuracy, double vAccuracy,
                                  boolean hasAltitude, boolean hasAccuracy, boolean hasVAccuracy);

        public long ptr;
    }
    public interface IClosable
    {
        void close();
    }
    public IClosable open(final IOnUpdated onUpdated)
    {
        // A non-null thread_ means a session is already open, so a second open returns null
        // instead of starting another one.
        if (thread_ != null)
        {
            return null;
        }
        final LocationListener listener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                // Vertical accuracy exists only from API 26 (O). Older devices pass vAccuracy 0
                // with hasVAccuracy false, so the receiver can tell the value is absent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    onUpdated.invoke(location.getLatitude(), location.getLongitude(),
                            location.getAltitude(), location.getAccuracy(),
                            location.getVerticalAccuracyMeters(), location.hasAltitude(),
                            location.hasAccuracy(), location.hasVerticalAccuracy());
                }
                else
                {
                    onUpdated.invoke(location.getLatitude(), location.getLongitude(),
                            location.getAltitude(), location.getAccuracy(), 0,
                            location.hasAltitude(), location.hasAccuracy(),
                            false);
                }
            }

            // Provider status and enable or disable events are ignored; only location fixes are
            // forwarded.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }

            @Override
            public void onProviderEnabled(String provider)
            {
            }

            @Override
            public void onProviderDisabled(String provider)
            {
            }
        };
        // The thread must be started before getLooper, which waits until the looper exists. Fixes
        // are then delivered on this thread rather than the caller's.
        thread_ = new HandlerThread("LocMgr");
        thread_.start();
        Looper looper = thread_.getLooper();
        try {
            // Asks for GPS updates at a minimum interval of 1000 ms with no minimum distance. Any
            // failure, such as a SecurityException when permission is missing, stops the thread
            // and resets thread_ so open can be tried again.
            manager_.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, listener, looper);
        } catch (Exception e) {
            thread_.quitSafely();
            thread_ = null;
            return null;
        }
        return new IClosable()
        {
            @Override
            public void close()
            {
                // The listener is removed before the thread quits, and thread_ is cleared
                // afterwards so a later open can start a new session.
                manager_.removeUpdates(listener);
                thread_.quitSafely();
                thread_ = null;
            }
        };
    }

    private android.location.LocationManager manager_;
    /**
     * Non-null exactly while a session opened by open is active.
     */
    private HandlerThread thread_;
}
