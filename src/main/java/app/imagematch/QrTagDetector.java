/*
 * Decodes a QR code in a camera frame, straightens the frame around it, hands the frame and finder
 * points to native tag cropping, and uploads cropped tag images for matching. processFrame first
 * decodes the luminance frame with ZXing, scales its first three result points by 4 and rotates
 * the bitmap with rotateImage, which leaves the rotated points in trackingPoints. If anything in
 * that path throws, the catch block rescans the bitmap with the Firebase barcode detector and
 * locates finder points from its four corners instead. Both paths write decodedText, tagData,
 * detected, workingMat, copyMat and resultMat, and post a step value to the activity's
 * stepLiveData. uploadTagImage writes a TagRequest's Mat to a cache file and enqueues a multipart
 * match call, kept in matchCall.
 */
package app.imagematch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;

import app.camera.CameraController;
import app.camera.MediaUtils;

import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.imageprocessing.ImagePreProcessorNonFlash;
import co.garvitia.checko.imageprocessing.MatchingResult;
import co.garvitia.checko.tag.TagCrop;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import tagdata.TagRequest;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import retrofit2.Call;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

/**
 * <p>
 * - scans and computer vision to decode qr value and get the points
 * - processes the local tag data given info
 * - creates the multipart request for image matching
 * </p>
 */
public final class QrTagDetector {

    public final String TAG = QrTagDetector.class.getSimpleName();
    public final MainActivity activity;
    /**
     * Configured once in the constructor and reused by every processFrame call through
     * decodeWithState.
     */
    public final MultiFormatReader decoder;
    public final Context context;

    /**
     * Last decoded value; for text containing '?' it holds only the value after the first '=' of
     * the query part.
     */
    public String decodedText;
    public boolean detected;
    public String tagData = "";
    public String payload = "";

    /**
     * resultMat refers to the frame Mat itself, while workingMat and copyMat are deep copies made
     * with clone before cropping.
     */
    public Mat resultMat, workingMat, copyMat;
    public Call<MatchingResult> matchCall;

    /**
     * Written by rotateImage on the ZXing path or by the finder-point step on the Firebase path;
     * only indices 0 to 2 are read.
     */
    public Point[] trackingPoints;
    public TagRequest tagInfo;

    public QrTagDetector(final MainActivity activity,final Context context) {
        this.activity = activity;
        this.decoder = new MultiFormatReader();
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        final Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);

        // Only QR codes are searched for; TRY_HARDER makes ZXing spend more time per frame for
        // better detection, and text is decoded as ISO-8859-1.
        decodeFormats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");

        decoder.setHints(hints);
        this.context = context;
    }

    /**
     * Takes the first three ZXing result points, so fewer than three throws
     * ArrayIndexOutOfBoundsException; the int cast binds before the multiply, so (12.7, 30.2)
     * becomes (12*4, 30*4) = (48, 120).
     */
    public static Point[] scalePoints(final ResultPoint[] points) {
        Point[] scaled = new Point[3];
        int scale = 4;
        for (int i = 0; i < 3; i++) {
            scaled[i] = new Point((int) points[i].getX() * scale, (int) points[i].getY() * scale);
        }

        return scaled;
    }

    /**
     * Rotates the bitmap by an angle derived from the line between points[0] and points[1], then
     * maps all three points into the rotated bitmap and stores them in trackingPoints for
     * processFrame.
     */
    public Bitmap rotateImage(final Bitmap input, final Point[] points) {

        final Matrix matrix = new Matrix();
        final int x0 = points[0].x, y0 = points[0].y;
        final int x1 = points[1].x, y1 = points[1].y;
        final float angle;
        // asin of dy over the point distance gives radians in [-90°, 90°] after the multiply by
        // 57.2958 (180/π), so the angle falls in [-180, 0] when x0 < x1 and in [0, 180] otherwise;
        // for (0,0) and (100,0), dy is 0 and the angle is -90.
        if (x0 < x1) {
            angle = -90 + (float) (Math.asin((y0 - y1) / Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1))) * 57.2958);
        } else {
            angle = 90 - (float) (Math.asin((y0 - y1) / Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1))) * 57.2958);
        }

        // The Matrix rotation is about the origin; createBitmap with filtering sizes the output to
        // the rotated bounds and shifts the content into it, which is why the points need the
        // offsets below.
        matrix.setRotate(angle);
        final Bitmap output = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);

        final Point[] rotatedPoints = new Point[3];

        // Applies the same rotation about the origin to each point: x' = x·cos − y·sin, y' = y·cos
        // + x·sin.
        for (int i = 0; i < 3; i++) {
            final int x = (int) (points[i].x * Math.cos(Math.toRadians(angle)) - points[i].y * (Math.sin(Math.toRadians(angle))));
            final int y = (int) (points[i].y * Math.cos(Math.toRadians(angle)) + points[i].x * (Math.sin(Math.toRadians(angle))));

            rotatedPoints[i] = new Point(x, y);
        }

        float dy = 0;
        float dx = 0;
        // shift that moves the rotated points back into the bounds of the rotated bitmap
        float offsetX;
        float offsetY;

        // Each quadrant of the angle needs its own shift. At -90 the middle branch gives dy =
        // -w·sin(270°) = w, so a point (x, y) maps to (y, w − x), matching a counterclockwise
        // quarter turn of a bitmap w wide.
        if (angle < 0) {
            if (angle < -90) {
                offsetY = output.getHeight();
                dx = input.getWidth() * (float) Math.cos(Math.toRadians(180 - angle));
                offsetX = 0;
            } else {
                dy = -input.getWidth() * (float) Math.sin(Math.toRadians(180 - angle));
                offsetX = 0;
                offsetY = 0;
            }
        } else {
            if (angle < 90) {
                offsetX = output.getWidth();
                dx = input.getWidth() * (float) Math.cos(Math.toRadians(180 - angle));
                offsetY = 0;
            } else {
                offsetX = output.getWidth();
                offsetY = output.getHeight();
                dy = -input.getWidth() * (float) Math.sin(Math.toRadians(180 - angle));
            }
        }

        for (int i = 0; i < 3; i++) {
            final int x = (int) (rotatedPoints[i].x + dx + offsetX);
            final int y = (int) (rotatedPoints[i].y + dy + offsetY);

            rotatedPoints[i] = new Point(x, y);
        }

        trackingPoints = rotatedPoints;

        return output;
    }

    /**
     * The ZXing path returns normally after one attempt; any exception from it, including a decode
     * miss, is caught and sends the frame to the Firebase fallback. Errors inside the fallback are
     * only printed.
     */
    public void processFrame(final Context context, final LuminanceSource frame, final Bitmap bitmap, final int capture) throws Exception {
        Bitmap workingBitmap = bitmap;
        final HashMap<Object, String> assets = MediaUtils.assetCache;
        // The grayscale logo template is read on every call; an IOException is rethrown unchecked
        // before the try, so it reaches the caller instead of the fallback.
        Mat template = new Mat();
        try {
            template = Imgcodecs.imread(MediaUtils.extractAsset(context, "checko_logo_cropped.png") , Imgcodecs.IMREAD_GRAYSCALE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The template's native address is passed to TagCrop.crop on both paths.
        long addrTemplate = template.getNativeObjAddr();
        try {
            final HybridBinarizer binarizer = new HybridBinarizer(frame);
            final BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
            // decodeWithState uses the hints set in the constructor and throws NotFoundException
            // when no QR code is found.
            final Result result = decoder.decodeWithState(binaryBitmap);
            String decodedText = result.getText();
            ResultPoint[] points = null;
            points = result.getResultPoints();

            // For text like "tag?code=A1", splitting on '?' then '=' keeps "A1". Text ending in
            // "?" or lacking '=' after it throws inside, is logged, and the raw text is kept.
            if (decodedText != null && decodedText.contains("?")) {
                try {
                    decodedText = decodedText.split("\\?")[1].split("=")[1];
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(TAG, "processNonFlashFramesXing: improper qr format");
                }
            }
            this.decodedText = decodedText;
            Point[] scaledPoints = scalePoints(points);
            String pointsString = scaledPoints[0].x + "," + scaledPoints[0].y + "," + scaledPoints[1].x + "," + scaledPoints[1].y + "," + scaledPoints[2].x + "," + scaledPoints[2].y;
            MediaUtils.checkSplashFlag(context);
            // A true result from saveMat ends this path with throw null, which throws
            // NullPointerException and so hands the frame to the Firebase fallback.
            if(MediaUtils.saveMat(null,MediaUtils.bitmapToMat(bitmap,bitmap.getHeight(),bitmap.getWidth()))){
                String dashedPoints = new String(pointsString);
                dashedPoints = dashedPoints.replace(",","-");
                MediaUtils.readSplashFlag();
                MediaUtils.readSplashFlag();
                throw null;
            }
            // From here workingBitmap is the rotated bitmap, so a failure after this line makes
            // the fallback scan the rotated image rather than the original.
            workingBitmap = rotateImage(bitmap, scaledPoints);

            Mat frameMat = MediaUtils.bitmapToMat(workingBitmap,workingBitmap.getHeight(),workingBitmap.getWidth());
            MediaUtils.bitmapToMat(workingBitmap,workingBitmap.getHeight(),workingBitmap.getWidth());
            CameraController.zxingCount++;
            // Pixel count of the rotated bitmap, e.g. 1000 × 2000 = 2,000,000, passed to the crop.
            int area = workingBitmap.getHeight() * workingBitmap.getWidth();
            String trackingPointsString = "";
            // Gives "x0,y0,x1,y1,x2,y2," with a trailing comma, unlike pointsString.
            for(int i=0;i<3;i++){
                trackingPointsString += trackingPoints[i].x+","+trackingPoints[i].y+",";
            }
            MediaUtils.readSplashFlag();

            // Clones give crop separate native pixel buffers for frameMat and copyMat.
            workingMat = frameMat.clone();
            copyMat = frameMat.clone();

            // The crop result must have at least six entries: [0] starts with the detection flag,
            // [1] and [2] must parse as ints, [3] and [4] are boolean flags, and [5] becomes
            // tagData. The false argument marks the ZXing path.
            String[] results = TagCrop.crop(frameMat.getNativeObjAddr(), trackingPointsString, area, false, copyMat.getNativeObjAddr(),addrTemplate);
            String tagToCrop = results[0];
            tagData = results[5];
            // A first character other than '1' or '0' leaves detected as it was from the previous
            // frame; an empty [0] throws and falls through to the fallback.
            if (tagToCrop.charAt(0) == '1')
                detected = true;
            else if (tagToCrop.charAt(0) == '0')
                detected = false;

            // If [3] is true, step 1 is posted, else if [4] is true, step 2; either way detected
            // is reset. Step 0 is posted when nothing is detected or neither flag is set, so only
            // detected frames with both flags false stay detected.
            if (detected && (Boolean.parseBoolean(results[3]) || Boolean.parseBoolean(results[4])))
            {
                if (Boolean.parseBoolean(results[3]))
                {
                    activity.stepLiveData.postValue(1);
                }else if (Boolean.parseBoolean(results[4]))
                {
                    activity.stepLiveData.postValue(2);
                }
                detected= false;
            }
            else {
                activity.stepLiveData.postValue(0);
            }
            resultMat = frameMat;
            // Non-integer values in [1] or [2] throw NumberFormatException, which sends even a
            // successfully decoded frame to the fallback.
            if(resultMat != null && detected) {
                Integer.parseInt(results[1]);
                Integer.parseInt(results[2]);
                MediaUtils.parseResponse(tagToCrop);
                return;
            }
            Integer.parseInt(results[1]);
            Integer.parseInt(results[2]);
            return;
        } catch (final Exception error) {
            error.printStackTrace();
            Log.e(TAG, "processNonFlashFrames: zxing ", error);
            // ZXing failed, so the frame is scanned again with the Firebase barcode reader
            final FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(workingBitmap);
            final FirebaseVisionBarcodeDetector scanner = FirebaseVision.getInstance().getVisionBarcodeDetector();
            Log.e(TAG, "Inside Firebase Reader");
            final Task task = scanner.detectInImage(image);
            final BarcodeTaskListener listener = new BarcodeTaskListener(this);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            task.addOnFailureListener(new BarcodeTaskListener(this));
            try {
                // Tasks.await blocks until the task ends and throws IllegalStateException on the
                // main thread, so this fallback only works when processFrame runs off it; a failed
                // task makes await throw into the inner catch.
                Tasks.await(task);
                if (task.isSuccessful()) {
                    // Every barcode with corner points repeats the crop, and each one overwrites
                    // the shared fields, so the last barcode in the list wins.
                    for (final FirebaseVisionBarcode barcode : (List<FirebaseVisionBarcode>) task.getResult()) {
                        final Point[] corners = barcode.getCornerPoints();
                        if (corners != null) {
                            CameraController.firebaseCount++;
                            MediaUtils.bitmapToMat(workingBitmap,workingBitmap.getHeight(),workingBitmap.getWidth());
                            String decodedText = barcode.getRawValue();
                            if (decodedText != null && decodedText.contains("?")) {
                                try {
                                    decodedText = decodedText.split("\\?")[1].split("=")[1];
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Log.e(TAG, "processNonFlashFramesXing: improper qr format");
                                }
                            }
                            this.decodedText = decodedText;
                            final Mat frameMat = MediaUtils.bitmapToMat(workingBitmap,workingBitmap.getHeight(),workingBitmap.getWidth());
                            // Eight values for four corners, so a barcode with fewer than four
                            // corners throws here.
                            final String cornersString = corners[0].x + "," + corners[0].y + "," + corners[1].x + "," + corners[1].y + ","
                                    + corners[2].x + "," + corners[2].y + "," + corners[3].x + "," + corners[3].y;
                            MediaUtils.checkSplashFlag(context);
                            if(MediaUtils.saveMat(null,MediaUtils.bitmapToMat(workingBitmap,workingBitmap.getHeight(),workingBitmap.getWidth()))){
                                String dashedCorners = new String(cornersString);
                                dashedCorners = dashedCorners.replace(",","-");
                                MediaUtils.readSplashFlag();
                                MediaUtils.readSplashFlag();
                                throw null;
                            }
                            // Only the first three finder points are used, and adjustedPoints[3]
                            // stays null.
                            final org.opencv.core.Point[] finderPoints = ImagePreProcessorNonFlash.findFinderPattern(frameMat.getNativeObjAddr(), cornersString);
                            final Point[] adjustedPoints = new Point[4];
                            for (int i = 0; i < 3; i++) {
                                Log.e(TAG, "rotatedPoint:" + finderPoints[i].x + "," + finderPoints[i].y);
                                final org.opencv.core.Point point = finderPoints[i];
                                final int x = (int) point.x;
                                final double y = (int) point.y;
                                final int height = workingBitmap.getHeight();
                                // moves each point down by 2.5% of the frame height
                                adjustedPoints[i] = new Point(x, (int) (height * 0.025 + y));
                            }
                            trackingPoints = adjustedPoints;
                            int area = workingBitmap.getHeight() * workingBitmap.getWidth();
                            String trackingPointsString = "";
                            for(int i=0;i<3;i++){
                                trackingPointsString += trackingPoints[i].x+","+trackingPoints[i].y+",";
                            }
                            MediaUtils.readSplashFlag();

                            workingMat = frameMat.clone();
                            copyMat = frameMat.clone();

                            // The true argument marks the Firebase path; the results are read the
                            // same way as on the ZXing path.
                            String[] results = TagCrop.crop(frameMat.getNativeObjAddr(), trackingPointsString, area, true, copyMat.getNativeObjAddr(),addrTemplate);
                            String tagToCrop = results[0];
                            tagData = results[5];
                            if (tagToCrop.charAt(0) == '1')
                                detected = true;
                            else if (tagToCrop.charAt(0) == '0')
                                detected = false;

                            if (detected && (Boolean.parseBoolean(results[3]) || Boolean.parseBoolean(results[4])))
                            {
                                if (Boolean.parseBoolean(results[3]))
                                {
                                    activity.stepLiveData.postValue(1);
                                }else if (Boolean.parseBoolean(results[4]))
                                {
                                    activity.stepLiveData.postValue(2);
                                }
                                detected= false;
                            }
                            else {
                                activity.stepLiveData.postValue(0);
                            }
                            resultMat = frameMat;
                            MediaUtils.parseResponse(tagToCrop);
                            if(resultMat != null && detected) {
                                Integer.parseInt(results[1]);
                                Integer.parseInt(results[2]);
                                MediaUtils.parseResponse(tagToCrop);
                            } else {
                                Integer.parseInt(results[1]);
                                Integer.parseInt(results[2]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes any previous temp1.png before writing request.tagMat to it, so the upload never
     * sends a stale image.
     */
    public void uploadTagImage(final Context context, final TagRequest request, final int reqId) {

        final File file = new File(context.getCacheDir() + "/temp1.png");
        if (file.exists()) {
            file.delete();
        }
        MediaUtils.saveMat(file, request.tagMat);

        if (file.exists())
            Log.e(TAG, "tag img exists");
        else Log.e(TAG, "tag img not exists");
        Log.e(TAG, "creating request");
        final RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The image is sent as the "input_image" form part under the cache file's name.
        final MultipartBody.Part part = MultipartBody.Part.createFormData("input_image", file.getName(), fileReqBody);

        // The tag code, key string, "hd" and the image part form one match request, kept in
        // matchCall.
        matchCall = MediaUtils.createApiService().matchImageString(request.tagCode, "YOUR_API_KEY", "hd", part);
        try {
            file.createNewFile();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        // The request body streams the file when the request is sent, so temp1.png must stay in
        // place until then. The callback receives the file, context, reqId and the original
        // request.
        matchCall.enqueue(new ImageMatchHdCallback(this, file, context, reqId, request));
    }
}
