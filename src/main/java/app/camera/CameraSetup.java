package app.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.camera.view.PreviewView;

import co.garvitia.checko.activities.MainActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import q.h0_2;
import q.z_2;

import app.camerax.a1_2;
import app.camerax.t_2;

import y.b1_2;
import y.l0;
import y.m0_2;
import y.p0;

import app.pkg.a_2;

/**
 * Configures CameraX with preview, analysis, and image-capture use cases.
 */
public final class CameraSetup implements Runnable {
    /** Set from the last camera's hardware level: 1 when it is LEGACY (2) or unavailable, otherwise 2. */
    public static int hardwareLevel;
    /** The {@link androidx.camera.core.h_2} use case, updated on orientation changes. */
    public static androidx.camera.core.h_2 imageCapture;
    /** The camera bound by {@link #bindUseCases}. */
    public static w.g_2 camera;

    public final MainActivity activity;
    public final Context context;
    public final Resources resources;
    public final e4.b_2 callback;

    public CameraSetup(MainActivity activity, Context context, Resources resources,
                       e4.b_2 callback) {
        this.activity = activity;
        this.context = context;
        this.resources = resources;
        this.callback = callback;
    }

    /**
     * Chooses a 4:3 or 16:9 target from the screen shape and picks sizes from the camera outputs.
     * It then builds the preview, analysis and capture use cases, binds them to the activity, and
     * keeps the bound camera in the static field.
     */
    public final void bindUseCases(androidx.camera.lifecycle.c_2 cameraProvider) {
        cameraProvider.b();

        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.e("width", String.valueOf(screenWidth));
        Log.e("height", String.valueOf(screenHeight));

        // The ratio is always at least 1 because it is max over min. For example, 1080x2340 gives
        // about 2.17, which is nearer 1.78 than 1.33, so 16:9 is chosen.
        double aspect16to9 = Math.max((double) screenWidth, (double) screenHeight)
                / Math.min((double) screenWidth, (double) screenHeight);
        double dist4to3 = Math.abs(aspect16to9 - 1.33);
        double dist16to9 = Math.abs(aspect16to9 - 1.78);
        // A tie between the two distances goes to 4:3.
        int rotation = (dist4to3 <= dist16to9) ? 0 : 1;
        float ratio;
        if (rotation == 1) {
            // The size filter below compares with ==, so these literals must equal the float
            // division exactly. For example, 1920f/1080f gives 1.7777778f and 640f/480f gives
            // 1.3333334f.
            ratio = 1.7777778f;
        } else {
            ratio = 1.3333334f;
        }

        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // The 640x480 defaults remain if no camera matches or the lookup throws.
        Size size = new Size(640, 480);
        Size previewSize = new Size(640, 480);
        Size analysisSize = new Size(640, 480);

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // 2 is INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
                hardwareLevel = (hwLevel != null && hwLevel != 2) ? 2 : 1;
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING 0 means front-facing, so front cameras are skipped. A null facing
                // value is still scanned.
                if (facing == null || facing != 0) {
                    StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // An exception anywhere in the loop ends the scan of all remaining cameras.
                    // Sizes keep whatever was found up to that point.
                    Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
                    ArrayList filtered = new ArrayList();
                    int i = 0;
                    while (i < outputSizes.length) {
                        Size candidate = outputSizes[i];
                        // Only sizes whose float ratio equals the target exactly pass this check.
                        if ((1.0f * candidate.getWidth()) / candidate.getHeight() == ratio) {
                            // The preview is capped at 1920x1080, and the largest area wins.
                            // Because of <=, a later size with equal area replaces an earlier one.
                            if (outputSizes[i].getWidth() <= 1920 && outputSizes[i].getHeight() <= 1080) {
                                filtered.add(outputSizes[i]);
                                if (previewSize.getHeight() * previewSize.getWidth() <= outputSizes[i].getWidth() * outputSizes[i].getHeight()) {
                                    previewSize = outputSizes[i];
                                    size = previewSize;
                                }
                            }
                            // The analysis size has no cap, so it takes the largest matching size
                            // overall.
                            if (analysisSize.getHeight() * analysisSize.getWidth() <= outputSizes[i].getWidth() * outputSizes[i].getHeight()) {
                                analysisSize = outputSizes[i];
                            }
                        }
                        i = i + 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", "Error :", e);
        }
        activity.viewFinder.setImplementationMode(PreviewView.c_2.COMPATIBLE);
        androidx.camera.core.l_2.b_2 previewBuilder = new androidx.camera.core.l_2.b_2();
        // This is 1 when the 16:9 target was chosen, otherwise 0.
        int aspectRatioKey = (ratio == 1.7777778f) ? 1 : 0;
        previewBuilder.a.G(p0.j, aspectRatioKey);
        androidx.camera.core.l_2 preview = previewBuilder.e();
        preview.z(activity.viewFinder.getSurfaceProvider());

        // Track preview sizes whenever the view's layout changes
        activity.viewFinder.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Size currentPreviewSize = new Size(right - left, bottom - top);
                        Size storedPreviewSize = MainActivity.previewSize;
                        if ((storedPreviewSize != MainActivity.previewSize || currentPreviewSize != MainActivity.analysisSize)
                                && storedPreviewSize.getWidth() != 0 && storedPreviewSize.getHeight() != 0) {
                            MainActivity.previewSize = storedPreviewSize;
                            if (currentPreviewSize.getWidth() != 0 && currentPreviewSize.getHeight() != 0) {
                                MainActivity.analysisSize = currentPreviewSize;
                                Matrix matrix = new Matrix();
                                Objects.toString(MainActivity.analysisSize);
                                Objects.toString(MainActivity.previewSize);
                                float centerX = activity.viewFinder.getWidth() / 2.0f;
                                float centerY = activity.viewFinder.getHeight() / 2.0f;
                                int displayRotation = activity.viewFinder.getDisplay().getRotation();
                                float rotationDegrees;
                                if (displayRotation != 0) {
                                    if (displayRotation != 1) {
                                        if (displayRotation != 2) {
                                            if (displayRotation != 3) {
                                                // An unknown display rotation leaves the method
                                                // without building the matrix.
                                                return;
                                            }
                                            rotationDegrees = 270f;
                                        } else {
                                            rotationDegrees = 180f;
                                        }
                                    } else {
                                        rotationDegrees = 90f;
                                    }
                                } else {
                                    rotationDegrees = 0f;
                                }
                                matrix.postRotate(-rotationDegrees, centerX, centerY);
                                // For example, a 1920x1080 preview gives 1080/1920 = 0.5625. A
                                // 1080x2200 view is taller than wide, so the height 2200 becomes
                                // round(1237.5) = 1238.
                                float analysisScaleX = (float) MainActivity.previewSize.getHeight() / (float) MainActivity.previewSize.getWidth();
                                // Which dimension gets scaled depends on whether the view is wider than tall
                                float scaledDimension;
                                float baseDimension;
                                if (activity.viewFinder.getWidth() > activity.viewFinder.getHeight()) {
                                    baseDimension = MainActivity.analysisSize.getWidth();
                                    scaledDimension = (float) Math.round((float) MainActivity.analysisSize.getWidth() * analysisScaleX);
                                } else {
                                    baseDimension = MainActivity.analysisSize.getHeight();
                                    scaledDimension = (float) Math.round((float) MainActivity.analysisSize.getHeight() * analysisScaleX);
                                }
                                new Canvas();
                                matrix.preScale(scaledDimension / (float) MainActivity.analysisSize.getWidth(),
                                        baseDimension / (float) MainActivity.analysisSize.getHeight(),
                                        centerX, centerY);
                            }
                        }
                    }
                });

        androidx.camera.core.e.c_2 analysisBuilder = new androidx.camera.core.e.c_2();
        // Analysis targets the chosen preview size, which is 640x480 when nothing matched.
        analysisBuilder.a.G(p0.m, size);
        analysisBuilder.a.G(p0.k, 1);
        b1_2 analysisConfig = analysisBuilder.a;
        Object resolution = null;
        Object aspectRatio = null;
        try {
            aspectRatio = analysisConfig.d(p0.j);
        } catch (IllegalArgumentException e) {
            // Option not set.
        }
        if (aspectRatio != null) {
            try {
                resolution = analysisConfig.d(p0.m);
            } catch (IllegalArgumentException e) {
                // Option not set.
            }
            if (resolution != null) {
                // A config may carry a target aspect ratio or a target resolution, not both. This
                // check rejects the combination before the use case is built.
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        androidx.camera.core.e analysis = new androidx.camera.core.e(new l0(b1_2.D(analysisBuilder.a)));
        // Analyzer callbacks run in order on this single thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CameraController barcodeAnalyzer = new CameraController(activity, this.context, this.callback);
        Object lockObj = analysis.n;
        // The outer lock is taken before the inner one. The event and executor are then set
        // together under the inner lock.
        synchronized (lockObj) {
            androidx.camera.core.f_2 analyzer = analysis.m;
            ac.a_2 event = new ac.a_2(5, barcodeAnalyzer);
            Object analysisLock = analyzer.E;
            synchronized (analysisLock) {
                analyzer.n = event;
                analyzer.t = executor;
            }
            // This block runs only on the first assignment, while the field is still null.
            if (analysis.o == null) {
                analysis.c = 1;
                analysis.l();
            }
            analysis.o = barcodeAnalyzer;
        }

        // The level-1 branch sets one extra option. Otherwise both branches build the same capture
        // config.
        if (hardwareLevel == 1) {
            // Legacy or unknown hardware level
            androidx.camera.core.h_2.e builder = new androidx.camera.core.h_2.e();
            builder.a.G(m0_2.A, 1);
            // This uses the same 1/0 value as the preview.
            int lensFacing = (ratio == 1.7777778f) ? 1 : 0;
            builder.a.G(p0.j, lensFacing);
            builder.a.G(m0_2.z, 0);
            imageCapture = builder.e();
        } else {
            androidx.camera.core.h_2.e builder = new androidx.camera.core.h_2.e();
            int lensFacing = (ratio == 1.7777778f) ? 1 : 0;
            builder.a.G(p0.j, lensFacing);
            builder.a.G(m0_2.z, 0);
            imageCapture = builder.e();
        }

        size.getWidth();
        size.getHeight();
        analysisSize.getWidth();
        analysisSize.getHeight();
        ArrayList useCases = new ArrayList();
        ArrayList effects = new ArrayList();
        useCases.add(preview);
        useCases.add(analysis);
        useCases.add(imageCapture);
        // The list always holds three entries at this point, so this check passes.
        pb.b_2.m("UseCase must not be empty.", !useCases.isEmpty());
        a1_2 group = new a1_2(useCases, effects);
        // The result is kept in the static field that InitTimeoutTask reads.
        camera = cameraProvider.a(activity, w.o_2.c, group);
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        androidx.camera.lifecycle.c_2 cameraProvider = androidx.camera.lifecycle.c_2.f;
        o0.b_2.d_2 providerFuture;
        // The provider future is created once under the lock. Later calls reuse the stored one.
        synchronized (cameraProvider.a) {
            providerFuture = cameraProvider.b;
            if (providerFuture == null) {
                t_2 lifecycleCamera = new t_2(activity);
                providerFuture = o0.b_2.a(new h0_2(cameraProvider, 4, lifecycleCamera));
                cameraProvider.b = providerFuture;
            }
        }
        b0.d_2 t = b0.f_2.h(providerFuture, new z_2(13, activity), a_2.o());
        t.k(new q.h_2(this, 29, t), y0.a_2.b(this.activity));
    }
}
