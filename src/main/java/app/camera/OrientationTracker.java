package app.camera;

import android.view.OrientationEventListener;
import android.view.Surface;

import co.garvitia.checko.activities.MainActivity;

/**
 * Listens for device rotation changes and updates the image capture rotation accordingly.
 */
public final class OrientationTracker extends OrientationEventListener {
    public final CameraSetup cameraSetup;

    public OrientationTracker(CameraSetup cameraSetup, MainActivity activity) {
        super(activity);
        this.cameraSetup = cameraSetup;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int rotation;
        // Angles from 45 up to 135 map to 3, from 135 up to 225 map to 2, and from 225 up to 315
        // map to 1. Everything else maps to 0, including -1, which the listener reports when the
        // device lies flat.
        if (orientation >= 45 && orientation < 135) {
            rotation = Surface.ROTATION_270;
        } else if (orientation >= 135 && orientation < 225) {
            rotation = Surface.ROTATION_180;
        } else if (orientation >= 225 && orientation < 315) {
            rotation = Surface.ROTATION_90;
        } else {
            rotation = Surface.ROTATION_0;
        }

        // setTargetRotation compares the rotation with the capture's stored target, where
        // -1 means no target has been set yet.
        // The rotation is written only when it is unset or differs.
        // A difference of 90 modulo 180 between the mapped values swaps the stored size.
        // For example, 1920x1080 becomes 1080x1920.
        // With no session config, the new config is used directly.
        // The crop aspect ratio is then turned by the change in rotation.
        // This runs only when the rotation was rewritten and the field is already non-null.
        CameraSetup.imageCapture.setTargetRotation(rotation);
    }
}
