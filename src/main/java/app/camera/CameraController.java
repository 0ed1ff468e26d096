package app.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import app.config.CompanySettings;
import app.imagematch.QrTagDetector;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.FakeActivity;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.TagNotValidActivity;
import co.garvitia.checko.activities.TimeOutActivity;
import co.garvitia.checko.activities.WarningActivity;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.imageprocessing.MatchingResult;

import history.HistoryEntry;

import java.io.File;
import java.nio.ByteBuffer;

import location.LocationData;

import org.opencv.core.Mat;

import scan.ScanItem;

import session.ScanSession;

import tagdata.TagRequest;

import upload.ScanUploader;

/**
 * The scan screen's frame analyzer, installed by CameraSetup: it runs the scan flow of
 * MainActivity.scanSession on the camera's frames. Each frame's QR code is read and its tag cropped
 * (QrTagDetector); after two detections the torch comes on (InitTimeoutTask) and the HD picture is
 * taken, whose tag crop the server matches; its answer opens the result screen. A scan without a
 * result within TIMEOUT opens the time-out screen; a server that cannot be reached leaves the scan
 * in the history for ImageUploader and shows the Restart/Exit dialog.
 */
public class CameraController implements ImageAnalysis.Analyzer {
    /** A scan's time limit, in milliseconds since it started (elapsed real time). */
    public static final long TIMEOUT = 30000;
    /** The number of the current scan; its match requests carry it. */
    public static int scanNumber;
    /** The torch attempts of the current scan. */
    public static int torchAttempts;
    public static int zxingCount, firebaseCount;
    /** Frames whose tag was found in range, and HD pictures that missed it. */
    public static int detectionCount, failureCount;
    public final MainActivity activity;
    public final Context context;
    public final LocationData addressInfo;
    public final QrTagDetector detector;
    public int width;
    public int height;
    public long scanStart;
    public Bitmap picture;
    /** The tag crops of the two detections. */
    public final Mat[] previews = new Mat[2];

    public CameraController(MainActivity activity, Context context, LocationData addressInfo) {
        this.activity = activity;
        this.context = context;
        this.addressInfo = addressInfo;
        this.detector = new QrTagDetector(activity, context);
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        try {
            width = image.getWidth();
            height = image.getHeight();
            ScanSession session = MainActivity.scanSession;
            if (session.state.compareTo(FlowState.START) > 0 && session.state.compareTo(FlowState.FINISH) < 0
                    && SystemClock.elapsedRealtime() - scanStart > TIMEOUT) {
                finish(new Intent(activity, TimeOutActivity.class));
                return;
            }
            switch (session.state) {
                case START:
                    detectionCount = failureCount = zxingCount = firebaseCount = torchAttempts = 0;
                    scanNumber++;
                    scanStart = SystemClock.elapsedRealtime();
                    ((App) context.getApplicationContext()).activeThread = Thread.currentThread();
                    activity.runOnUiThread(new HistoryButtonAnimator(this));
                    session.state = FlowState.NON_FLASH_PREPROCESS;
                    break;
                case NON_FLASH_PREPROCESS:
                    if (read(frame(image))) {
                        previews[detectionCount] = detector.resultMat;
                        if (++detectionCount == 2) session.state = FlowState.FLASH_START;
                    }
                    break;
                case FLASH_START:
                    // InitTimeoutTask turns the torch on for the HD picture and sets FLASH_START again
                    // when the camera does not answer in time; after two tries the picture is taken
                    // without it.
                    if (torchAttempts++ < 2) {
                        session.state = FlowState.FLASH_PROCESSING;
                        new Thread(new InitTimeoutTask(this, CameraSetup.camera.getCameraControl().cancelFocusAndMetering())).start();
                    } else {
                        session.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER;
                    }
                    break;
                case FLASH_PROCESSING:
                    Integer torch = CameraSetup.camera.getCameraInfo().getTorchState().getValue();
                    if (torch != null && torch == TorchState.ON) {
                        session.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER;
                    }
                    break;
                case NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER:
                    session.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER_WAIT;
                    takePicture();
                    break;
                case NON_FLASH_HD_ONLINEMATCHING_PROCESSING:
                    if (read(picture)) {
                        TagRequest request = new TagRequest();
                        request.tagMat = detector.resultMat;
                        request.tagCode = detector.decodedText;
                        detector.tagInfo = request;
                        session.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_WAITING_FOR_SERVER;
                        detector.uploadTagImage(context, request, scanNumber);
                    } else {
                        failureCount++;
                        session.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER;
                    }
                    break;
                case NON_FLASH_HD_ONLINEMATCHING_RESULT_CAME:
                    finish(result(detector.tagInfo));
                    break;
                case MATERIAL_DIALOG:
                    session.state = FlowState.FINISH;
                    ((App) context.getApplicationContext()).activeThread = null;
                    keepForUpload(detector.tagInfo);
                    activity.showErrorMessage();
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle("Unable to connect with server")
                            .setMessage("The scan is kept; its result will be in the history.")
                            .setPositiveButton("Restart", new RestartDialogListener(this))
                            .setNegativeButton("Exit", new ExitDialogListener(this))
                            .show());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("CameraController", "analyze: ", e);
        } finally {
            image.close();
        }
    }

    /** The frame's YUV_420_888 planes as an ARGB bitmap. */
    public static Bitmap frame(ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer(), u = planes[1].getBuffer(), v = planes[2].getBuffer();
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int column = 0; column < w; column++) {
                int luma = 298 * ((y.get(row * planes[0].getRowStride() + column * planes[0].getPixelStride()) & 255) - 16);
                int cb = (u.get(row / 2 * planes[1].getRowStride() + column / 2 * planes[1].getPixelStride()) & 255) - 128;
                int cr = (v.get(row / 2 * planes[2].getRowStride() + column / 2 * planes[2].getPixelStride()) & 255) - 128;
                int r = Math.max(0, Math.min(255, (luma + 409 * cr + 128) >> 8));
                int g = Math.max(0, Math.min(255, (luma - 100 * cb - 208 * cr + 128) >> 8));
                int b = Math.max(0, Math.min(255, (luma + 516 * cb + 128) >> 8));
                argb[row * w + column] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the QR code of the picture and crops its tag. True when the tag was found in range: the
     * detector then holds its code and crop.
     */
    public final boolean read(Bitmap bitmap) throws Exception {
        // The luminance at a quarter of the bitmap's size, the scale processFrame reads the points at.
        int w = bitmap.getWidth() / 4, h = bitmap.getHeight() / 4;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] quarter = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int column = 0; column < w; column++) {
                quarter[row * w + column] = pixels[row * 4 * bitmap.getWidth() + column * 4];
            }
        }
        LuminanceSource source = new RGBLuminanceSource(w, h, quarter);
        detector.resultMat = null;
        detector.processFrame(context, source, bitmap, 0);
        return detector.resultMat != null && detector.detected;
    }

    /** Takes the HD picture; the next frame after it crops its tag. */
    public final void takePicture() {
        CameraSetup.imageCapture.takePicture(ContextCompat.getMainExecutor(context), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                ByteBuffer jpeg = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[jpeg.remaining()];
                jpeg.get(bytes);
                image.close();
                picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                MainActivity.scanSession.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_PROCESSING;
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Log.e("CameraController", "takePicture: ", exception);
                failureCount++;
                MainActivity.scanSession.state = FlowState.NON_FLASH_HD_ONLINEMATCHING_TAKE_PICTURE_TRIGGER;
            }
        });
    }

    /**
     * The result screen of the server's answer, with the scan's details: a tag that is not valid,
     * a genuine tag, a fake one (or one the server has no picture of, or too dark), or something
     * that went wrong.
     */
    public final Intent result(TagRequest request) {
        MatchingResult answer = request.matchingResult;
        String matching = answer.imageMatchingResult == null ? "" : answer.imageMatchingResult;
        Intent intent;
        if (answer.isValid != null && !answer.isValid.isEmpty() && !answer.isValid.equalsIgnoreCase("true")) {
            intent = new Intent(activity, TagNotValidActivity.class);
        } else if (matching.contains("genuine")) {
            ((App) context.getApplicationContext()).settings = new CompanySettings(answer);
            intent = new Intent(activity, GenuineActivity.class);
            intent.putExtra("PRODUCT_INFO_AVAILABLE", true);
            intent.putExtra("PRODUCT_QR_CODE", request.tagCode);
        } else if (matching.contains("fake") || matching.contains("fail_image-with-key-not-found") || matching.contains("low_light")) {
            intent = new Intent(activity, FakeActivity.class);
        } else {
            intent = new Intent(activity, WarningActivity.class);
        }
        ScanUploader.getInstance(MainActivity.appOpenTime).keep(previews[0], previews[1], request.tagMat);
        MainActivity.imageFile = new File(context.getCacheDir(), "scan.png");
        MediaUtils.saveMat(MainActivity.imageFile, detector.workingMat);
        intent.putExtra("IMAGE_TO_DISPLAY_FILE_PATH", MainActivity.imageFile.getAbsolutePath());
        intent.putExtra("appOpenTime", String.valueOf(MainActivity.appOpenTime));
        intent.putExtra("alphaNumericKey", request.tagCode);
        intent.putExtra("scanStatus", FlowState.NON_FLASH_HD_ONLINEMATCHING_RESULT_CAME.name());
        intent.putExtra("onlineImageMatchingResult", answer.imageMatchingResult);
        intent.putExtra("latitude", String.valueOf(MainActivity.latitude));
        intent.putExtra("longitude", String.valueOf(MainActivity.longitude));
        intent.putExtra("locationType", "GPS");
        intent.putExtra("timeTakenToScan", String.valueOf(SystemClock.elapsedRealtime() - scanStart));
        intent.putExtra("location_data", new Gson().toJson(addressInfo));
        return intent;
    }

    /** Ends the scan on the given screen, in a new task. */
    public final void finish(Intent screen) {
        MainActivity.scanSession.state = FlowState.FINISH;
        ((App) context.getApplicationContext()).activeThread = null;
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.runOnUiThread(() -> {
            activity.startActivity(screen);
            activity.finish();
        });
    }

    /** Keeps the scan's tag crops in the history, where ImageUploader has them matched later. */
    public final void keepForUpload(TagRequest request) {
        App app = (App) context.getApplicationContext();
        HistoryEntry entry = new HistoryEntry();
        entry.result = context.getString(R.string.title_result_undetermined);
        entry.code = request.tagCode;
        entry.date = entry.timestamp = System.currentTimeMillis();
        ScanItem item = new ScanItem();
        item.id = String.valueOf(entry.date);
        entry.firstImagePath = app.writeMatToCache(item, previews[0], "preview1.png");
        entry.secondImagePath = app.writeMatToCache(item, previews[1], "preview2.png");
        entry.hdImagePath = app.writeMatToCache(item, request.tagMat, "hd.png");
        HistoryDB.getInstance(context).historyDao().insert(entry);
    }
}
