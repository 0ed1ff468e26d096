package location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

/**
 * Follows the device's GPS location for a screen and hands each fix to its LocationCallback.
 */
public class LocationTracker {
    public final Activity activity;
    public final LocationManager locationManager;
    public LocationCallback locationCallback;
    public GpsStatusListener gpsStatusListener;
    private final LocationListener listener = location -> {
        if (locationCallback != null) locationCallback.onLocationChanged(location);
    };

    public LocationTracker(Activity activity, LocationCallback locationCallback, GpsStatusListener gpsStatusListener) {
        this.activity = activity;
        this.locationCallback = locationCallback;
        this.gpsStatusListener = gpsStatusListener;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when the device's location service is on. */
    public boolean isAvailable() {
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public boolean isGpsEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Needs the fine location permission. */
    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener);
    }

    /** Opens the location settings; the screen gets the answer in onActivityResult under code 1. */
    public void requestLocationEnable() {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }
}
