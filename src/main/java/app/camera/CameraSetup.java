/*
 * Chooses camera output sizes and builds the CameraX preview, frame-analysis and still-capture use
 * cases, then binds them to the back camera for the activity's lifecycle. run() fetches the
 * process camera provider asynchronously and calls bindUseCases on the main thread once the
 * provider is ready. bindUseCases picks a 4:3 or 16:9 ratio from the screen and scans the camera
 * characteristics for the largest output size with that ratio. It publishes the built ImageCapture
 * and the bound Camera through static fields that other classes read. It also starts an
 * OrientationTracker that keeps the capture rotation current until the activity is destroyed.
 */
package app.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.common.util.concurrent.ListenableFuture;

import co.garvitia.checko.activities.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import location.LocationData;

/**
 * Configures CameraX with preview, analysis, and image-capture use cases.
 */
public final class CameraSetup implements Runnable {
    /** Set from the last camera's hardware level: 1 when it is LEGACY (2) or unavailable, otherwise 2. */
    public static int hardwareLevel;
    /** The {@link ImageCapture} use case, updated on orientation changes. */
    public static ImageCapture imageCapture;
    /** The camera bound by {@link #bindUseCases}. */
    public static Camera camera;

    /**
     * activity supplies the view finder, system services and lifecycle owner; context and
     * addressInfo are passed on to the frame analyzer.
     */
    public final MainActivity activity;
    public final Context context;
    public final Resources resources;
    public final LocationData addressInfo;

    public CameraSetup(MainActivity activity, Context context, Resources resources,
                       LocationData addressInfo) {
        this.activity = activity;
        this.context = context;
        this.resources = resources;
        this.addressInfo = addressInfo;
    }

    /**
     * Touches the view finder and binds to the activity lifecycle, so it is meant to run on the
     * main thread, which is how run() calls it.
     */
    public final void bindUseCases(ProcessCameraProvider cameraProvider) {
        // Drops use cases bound by an earlier call, so a repeat call replaces them rather than
        // adding to them.
        cameraProvider.unbindAll();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Log.e("width", String.valueOf(screenWidth));
        Log.e("height", String.valueOf(screenHeight));

        // Dividing the long side by the short side makes the result the same in portrait and
        // landscape; for example 1080x2340 gives about 2.167.
        double screenAspect = Math.max((double) screenWidth, (double) screenHeight)
                / Math.min((double) screenWidth, (double) screenHeight);
        double dist4to3 = Math.abs(screenAspect - 1.33);
        double dist16to9 = Math.abs(screenAspect - 1.78);
        // For 2.167 the distances are 0.837 and 0.387, so 16:9 is chosen; an exact tie goes to
        // 4:3.
        int ratioChoice = (dist4to3 <= dist16to9) ? 0 : 1;
        // The two constants equal what float division gives for true 16:9 and 4:3 sizes, so the
        // exact comparison in the size loop matches; for example 1920/1080 yields 1.7777778f.
        float ratio;
        if (ratioChoice == 1) {
            ratio = 1.7777778f;
        } else {
            ratio = 1.3333334f;
        }

        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // These 640x480 defaults stay in use if no size matches or the lookup fails. They also act
        // as a floor, because a candidate replaces them only when its area is at least 307200.
        Size size = new Size(640, 480);
        Size previewSize = new Size(640, 480);
        Size analysisSize = new Size(640, 480);

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                hardwareLevel = (hwLevel != null && hwLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) ? 2 : 1;
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Front cameras are skipped; a camera that reports no facing is still scanned.
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT) {
                    StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // A camera without a stream map throws here, and the catch below keeps
                    // whatever sizes were already chosen.
                    Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
                    ArrayList filtered = new ArrayList();
                    int i = 0;
                    while (i < outputSizes.length) {
                        Size candidate = outputSizes[i];
                        // Only sizes whose float ratio equals the chosen constant pass; for
                        // example 1440x1080 matches 4:3, while 2560x1440 matches 16:9 but fails
                        // the 1920x1080 cap below.
                        if ((1.0f * candidate.getWidth()) / candidate.getHeight() == ratio) {
                            if (outputSizes[i].getWidth() <= 1920 && outputSizes[i].getHeight() <= 1080) {
                                filtered.add(outputSizes[i]);
                                // This is a running maximum by area that carries across cameras.
                                // With <=, a later size of equal area wins. For example 1280x720
                                // (921600) replaces 640x480, then 1920x1080 (2073600) replaces
                                // 1280x720, and size follows previewSize.
                                if (previewSize.getHeight() * previewSize.getWidth() <= outputSizes[i].getWidth() * outputSizes[i].getHeight()) {
                                    previewSize = outputSizes[i];
                                    size = previewSize;
                                }
                            }
                            // analysisSize keeps its own running maximum, and it is not limited by
                            // the 1920x1080 cap.
                            if (analysisSize.getHeight() * analysisSize.getWidth() <= outputSizes[i].getWidth() * outputSizes[i].getHeight()) {
                                analysisSize = outputSizes[i];
                            }
                        }
                        i = i + 1;
                    }
                }
            }
        } catch (Exception e) {
            // Binding still goes ahead with the ratio and sizes chosen before the failure.
            e.printStackTrace();
            Log.e("ERROR", "Error :", e);
        }
        // COMPATIBLE makes PreviewView render through a TextureView.
        activity.viewFinder.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        Preview.Builder previewBuilder = new Preview.Builder();
        // ratio always holds one of the two constants, so this equality picks the matching CameraX
        // ratio key.
        int aspectRatioKey = (ratio == 1.7777778f) ? AspectRatio.RATIO_16_9 : AspectRatio.RATIO_4_3;
        previewBuilder.setTargetAspectRatio(aspectRatioKey);
        Preview preview = previewBuilder.build();
        preview.setSurfaceProvider(activity.viewFinder.getSurfaceProvider());

        // Track preview sizes whenever the view's layout changes
        activity.viewFinder.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The view's new laid-out width and height.
                        Size currentPreviewSize = new Size(right - left, bottom - top);
                        Size storedPreviewSize = MainActivity.previewSize;
                        // currentPreviewSize is a freshly allocated object, so its reference
                        // comparison is true. The branch therefore runs whenever the stored
                        // preview size has a nonzero width and height.
                        if ((storedPreviewSize != MainActivity.previewSize || currentPreviewSize != MainActivity.analysisSize)
                                && storedPreviewSize.getWidth() != 0 && storedPreviewSize.getHeight() != 0) {
                            MainActivity.previewSize = storedPreviewSize;
                            if (currentPreviewSize.getWidth() != 0 && currentPreviewSize.getHeight() != 0) {
                                MainActivity.analysisSize = currentPreviewSize;
                                Matrix matrix = new Matrix();
                                float centerX = activity.viewFinder.getWidth() / 2.0f;
                                float centerY = activity.viewFinder.getHeight() / 2.0f;
                                int displayRotation = activity.viewFinder.getDisplay().getRotation();
                                float rotationDegrees;
                                // Display rotations 0 to 3 map to 0, 90, 180 and 270 degrees; any
                                // other value returns without building the transform.
                                if (displayRotation != 0) {
                                    if (displayRotation != 1) {
                                        if (displayRotation != 2) {
                                            if (displayRotation != 3) {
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
                                // Rotating by the negative display angle about the view centre
                                // turns the content back against the display rotation.
                                matrix.postRotate(-rotationDegrees, centerX, centerY);
                                // This is the preview's height-to-width ratio; for example
                                // 1920x1080 gives 0.5625.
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
                                // In a 1080x2000 portrait view with that ratio, baseDimension is
                                // 2000 and scaledDimension is round(2000 × 0.5625) = 1125. The
                                // scale is then 1125/1080 by 2000/2000 about the centre.
                                matrix.preScale(scaledDimension / (float) MainActivity.analysisSize.getWidth(),
                                        baseDimension / (float) MainActivity.analysisSize.getHeight(),
                                        centerX, centerY);
                            }
                        }
                    }
                });

        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        // Analysis targets size, which is the largest capped match or 640x480, rather than
        // analysisSize.
        analysisBuilder.setTargetResolution(size);
        // Analysis frames use a fixed ROTATION_90 target whatever the display rotation.
        analysisBuilder.setTargetRotation(Surface.ROTATION_90);
        ImageAnalysis analysis = analysisBuilder.build();
        // A single thread delivers frames to the analyzer one at a time, away from the main
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CameraController analyzer = new CameraController(activity, this.context, this.addressInfo);
        analysis.setAnalyzer(executor, analyzer);

        // Flash is forced on only for level 1. If no camera was scanned, the static keeps its
        // earlier value, and the default 0 takes the branch without flash.
        if (hardwareLevel == 1) {
            // Legacy or unknown hardware level
            ImageCapture.Builder builder = new ImageCapture.Builder();
            builder.setFlashMode(ImageCapture.FLASH_MODE_ON);
            int captureRatioKey = (ratio == 1.7777778f) ? AspectRatio.RATIO_16_9 : AspectRatio.RATIO_4_3;
            builder.setTargetAspectRatio(captureRatioKey);
            builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
            imageCapture = builder.build();
        } else {
            ImageCapture.Builder builder = new ImageCapture.Builder();
            int captureRatioKey = (ratio == 1.7777778f) ? AspectRatio.RATIO_16_9 : AspectRatio.RATIO_4_3;
            builder.setTargetAspectRatio(captureRatioKey);
            builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
            imageCapture = builder.build();
        }
        // The tracker lives as long as the scanner screen, so an earlier screen's tracker stops with it.
        OrientationTracker orientationTracker = new OrientationTracker(this, activity);
        // The tracker is enabled only after imageCapture is assigned, because its callback calls
        // setTargetRotation on that static field.
        orientationTracker.enable();
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) orientationTracker.disable();
        });

        ArrayList useCases = new ArrayList();
        useCases.add(preview);
        useCases.add(analysis);
        useCases.add(imageCapture);
        // CameraX opens and closes the back camera with the activity's lifecycle. The returned
        // Camera is stored statically for camera control elsewhere, such as the torch.
        camera = cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA,
                (UseCase[]) useCases.toArray(new UseCase[0]));
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // The provider arrives asynchronously through a future.
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(activity);
        // The listener runs on the main executor, so bindUseCases runs on the main thread after
        // the provider is ready.
        providerFuture.addListener(() -> {
            try {
                bindUseCases(providerFuture.get());
            } catch (ExecutionException | InterruptedException e) {
                // On failure nothing is bound and the preview stays empty.
                Log.e("ERROR", "Error :", e);
            }
        }, ContextCompat.getMainExecutor(this.activity));
    }
}
