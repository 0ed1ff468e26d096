package app.camera;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import co.garvitia.checko.activities.MainActivity;

import location.LocationData;

/**
 * The scan screen's frame analyzer, installed by CameraSetup. It keeps the size of the frames it
 * receives; the scan flow on those frames is the scan pipeline's.
 */
public class CameraController implements ImageAnalysis.Analyzer {
    public static int status;
    public static int flag;
    public final MainActivity activity;
    public final Context context;
    public final LocationData addressInfo;
    public int width;
    public int height;

    public CameraController(MainActivity activity, Context context, LocationData addressInfo) {
        this.activity = activity;
        this.context = context;
        this.addressInfo = addressInfo;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        width = image.getWidth();
        height = image.getHeight();
        image.close();
    }
}
