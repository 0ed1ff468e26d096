package app.camera;

import android.util.Size;
import android.view.OrientationEventListener;

import co.garvitia.checko.activities.MainActivity;

import app.pkg.a_2;

import y.p0;
import y.q1_2;
import y.v_2;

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
            rotation = 3;
        } else if (orientation >= 135 && orientation < 225) {
            rotation = 2;
        } else if (orientation >= 225 && orientation < 315) {
            rotation = 1;
        } else {
            rotation = 0;
        }

        androidx.camera.core.h_2 imageCapture = CameraSetup.imageCapture;
        p0 config = (p0) imageCapture.f;
        int originalRotation = config.B(0);

        // -1 means no target has been set yet.
        int newTarget = config.B(-1);
        boolean rotationChanged;
        if (newTarget != -1 && newTarget == rotation) {
            rotationChanged = false;
        } else {
            q1_2.a_2 builder = imageCapture.h(imageCapture.e_3);
            androidx.camera.core.h_2.e imageCaptureBuilder = (androidx.camera.core.h_2.e) builder;
            p0 oldConfig = (p0) imageCaptureBuilder.c();
            newTarget = oldConfig.B(-1);
            // The rotation is written only when it is unset or differs.
            if (newTarget == -1 || newTarget != rotation) {
                ((p0.a_2) builder).d(rotation);
            }
            if (newTarget != -1 && rotation != -1 && newTarget != rotation) {
                int oldValueOfInt = a_2.y(newTarget);
                int newValueOfInt = a_2.y(rotation);
                // A difference of 90 modulo 180 between the mapped values swaps the stored size.
                // For example, 1920x1080 becomes 1080x1920.
                if (Math.abs(newValueOfInt - oldValueOfInt) % 180 == 90) {
                    Size size = oldConfig.t();
                    if (size != null) {
                        ((p0.a_2) builder).a(new Size(size.getHeight(), size.getWidth()));
                    }
                }
            }
            imageCapture.e_3 = imageCaptureBuilder.c();
            v_2 sessionConfig = imageCapture.a();
            // With no session config, the new config is used directly.
            if (sessionConfig == null) {
                imageCapture.f = imageCapture.e_3;
            } else {
                imageCapture.f = imageCapture.j(sessionConfig.q(), imageCapture.d, imageCapture.h);
            }
            rotationChanged = true;
        }

        // This runs only when the rotation was rewritten and the field is already non-null.
        if (rotationChanged && imageCapture.r != null) {
            int d = a_2.y(originalRotation);
            imageCapture.r = g0.a_2.a(Math.abs(a_2.y(rotation) - d), imageCapture.r);
        }
    }
}
