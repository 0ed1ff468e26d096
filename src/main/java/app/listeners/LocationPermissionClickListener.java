/*
 * Dialog button handler that asks for fine location permission on behalf of MainActivity and then
 * closes the dialog.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;

import co.garvitia.checko.activities.MainActivity;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    @NonNull public final MainActivity activity;

    public LocationPermissionClickListener(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The result comes back to MainActivity through onRequestPermissionsResult with request
        // code 99.
        ActivityCompat.requestPermissions(activity, permissions, 99);
        dialog.dismiss();
    }
}
