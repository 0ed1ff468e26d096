package location;

import android.location.Location;

/** Receives the locations that LocationTracker reports. */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
