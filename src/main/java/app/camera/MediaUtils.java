/*
 * Static helpers for app files, images and connectivity. They copy bundled assets into the files
 * directory, convert Android bitmaps to OpenCV Mats and write Mats to disk. They copy a content
 * URI's image into the first external media directory as a JPEG, check for a Wi-Fi or cellular
 * connection and append text to files. The helpers share no state with each other, and none of
 * them requires a call order. The static maps are created once when the class loads and are public
 * and mutable.
 */
package app.camera;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import co.garvitia.checko.activities.SplashActivity;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class MediaUtils {

    public static final HashMap<Object, String> codeMessages;
    public static final HashMap<String, Map<Object, String>> nestedCache;
    /** Extracted assets' paths by name, read by the scanner (extractAsset keeps its copies in the files directory). */
    public static final HashMap<Object, String> assetCache = new HashMap<>();

    static {
        // This table is built but not stored; codeMessages starts out empty
        HashMap map = new HashMap<>();
        map.put(2, "Fake");
        map.put(1, "Genuine");
        map.put(0, "ThreedNotDetected");
        map.put(3, "TimeOut");
        map.put(4, "SomethingWentWrong");
        map.put(5, "ThreedNotDetected");
        map.put(6, "TimeOut");
        map.put(7, "SomethingWentWrong");
        map.put(8, "SomethingWentWrong");
        map.put(9, "SomethingWentWrong");
        map.put(10, "SomethingWentWrong");
        codeMessages = new HashMap<>();
        nestedCache = new HashMap<>();
    }

    /**
     * Returns the path of a copy of the asset in the files directory, copying it at most once. A
     * file that already exists and is non-empty is returned unchanged, so a changed asset of the
     * same name is not recopied.
     */
    public static String extractAsset(Context context, String assetName) throws IOException {
        File targetFile = new File(context.getFilesDir(), assetName);

        // Only copy if file doesn't exist or is empty
        if (!targetFile.exists() || targetFile.length() == 0) {
            // Try-with-resources closes both streams even when a read or write throws, and the
            // IOException then propagates to the caller.
            try (InputStream is = context.getAssets().open(assetName);
                 OutputStream os = new FileOutputStream(targetFile)) {

                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();
            }
        }

        // For an asset named "model.bin" this is the files directory's absolute path followed by
        // "/model.bin".
        return targetFile.getAbsolutePath();
    }

    /**
     * Returns a 3-channel BGR Mat, the channel order OpenCV's own codecs and processing expect.
     */
    public static Mat bitmapToMat(Bitmap bmp,int w, int h){
        int cvType = CvType.CV_8UC3;
        Mat imageMat = new Mat(w,h,cvType);
        // Utils.bitmapToMat writes the pixels as 4-channel RGBA and sizes the Mat to match the
        // bitmap, so the w, h and type given above do not shape the result.
        Utils.bitmapToMat(bmp, imageMat);
        // Convert to 3 channels with red and blue swapped
        Imgproc.cvtColor(imageMat, imageMat, Imgproc.COLOR_RGB2BGR);

        return imageMat;
    }




    /**
     * Removes a file or directory tree depth-first, because a directory can only be deleted once
     * it is empty. A path that does not exist is ignored.
     */
    public static void deleteRecursively(File dir) {
        if (!dir.exists()) return;

        // listFiles returns null for a plain file or an unreadable directory; in both cases only
        // the path itself is deleted below.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }


    /**
     * Returns false without writing when the file or Mat is null or the Mat has no elements.
     * Otherwise it returns true after the write.
     */
    public static boolean saveMat(File file, Mat mat)
    {
        if (null == mat || mat.empty() || null == file)
        {
            return false;
        }
        // imwrite chooses the image encoder from the file name's extension, so the path must end
        // in a format OpenCV can write, such as .jpg or .png.
        Imgcodecs.imwrite(file.getPath(), mat) ;
        return true ;
    }

    public static void readSplashFlag() {
        int flag = SplashActivity.DEFAULT_CODE;
    }

    /**
     * Returns a Retrofit implementation of APIInterface built from the Retrofit instance that
     * APIClient.getClient() supplies.
     */
    public static APIInterface createApiService() {
        int flag = SplashActivity.DEFAULT_CODE;
        return APIClient.getClient().create(APIInterface.class);
    }

    public static void checkSplashFlag(Context context) {
        if (context != null) {
            int flag = SplashActivity.DEFAULT_CODE;
        }
    }

    /**
     * Copies the image behind a content URI into the app's first external media directory and
     * returns that copy's absolute path, or "" on any failure. The copy is named after the URI's
     * display name, and an existing non-empty file of that name is reused instead of being copied
     * again.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filepath ;
        try {
            File mediaDir = context.getExternalMediaDirs()[0];

            // The content resolver supplies the file's display name, and that name becomes the
            // local file name.
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String displayName = returnCursor.getString(nameIndex);
            returnCursor.close();

            // ".jpg" is always appended, so a display name "photo.png" becomes "photo.png.jpg".
            File file = new File(mediaDir, displayName + ".jpg");
            String basePath = mediaDir.getCanonicalPath() + File.separator;
            // Canonicalising resolves any ".." segments in the display name. A name such as
            // "../../x" therefore ends outside the media directory and is rejected before any file
            // is created.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid file name: " + displayName);
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            long size ;

            // Only an empty file is filled, so a file created by an earlier call is returned
            // without decoding or writing again.
            if (file.length() == 0) {
                // write uri data to file

                ParcelFileDescriptor parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                    /// read bitmap from file descriptor
                    Bitmap  selectedImage = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                    /// write bitmap to file
                    if (selectedImage != null) {

                        size = selectedImage.getHeight();
                        selectedImage.getWidth();

                        FileOutputStream fos = new FileOutputStream(file);


                        // Writing the bitmap to the output stream
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();

                    }
                    parcelFileDescriptor.close();
                }


            }

            filepath = file.getAbsolutePath();

            size  = file.length();

            return  file.getAbsolutePath();
        } catch (Exception e)
        {
            // Every exception, including a failed query or a rejected name, ends here, so callers
            // must treat "" as failure.
            Log.e("q", "getPathFromURI: e ", e);
            return "";
        }
    }


    public static void parseResponse( String response){
        String [] results = null;
        if(!response.isEmpty()) {
            results = response.split("#");
        }
        if(results != null) {

            results.toString();
            if (results.length == 5) {
                String status = results[1];
                int flag = SplashActivity.DEFAULT_CODE;
                String resultString = results[3];
                String rootLevel = results[4];

                if (rootLevel != null) {
                    rootLevel.equals("1");
                }
            } else {
                if (results.length == 4) {
                    if (!results[1].equals(results[2])) {
                        String status = results[1];
                        int flag = SplashActivity.DEFAULT_CODE;
                        String resultString = results[2];
                        String rootLevel = results[3];
                        if (rootLevel != null) {
                            rootLevel.equals("1");
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks if the device is connected to Wi-Fi or Cellular network.
     *
     * @param context The application context.
     * @return True if connected, false otherwise.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities =
                        connectivityManager.getNetworkCapabilities(network);
                // Capabilities are null when the network went away after getActiveNetwork.
                if (capabilities == null) return false;
                // Only Wi-Fi and cellular transports count, so an active network that offers
                // neither, such as Ethernet alone, gives false.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }
        return false;
    }

    /**
     * Appends dataLine exactly as given, with no line separator added, so callers must supply
     * their own. FileWriter in append mode creates the file if it is missing.
     */
    public static void appendToFile(File file, String dataLine) {
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter bufWriter = new BufferedWriter(new FileWriter(file, true));
            bufWriter.append(dataLine);
            bufWriter.flush();
            bufWriter.close();

        } catch(IOException ioe) {
            ioe.printStackTrace();
            // IOExceptions are logged and swallowed, so the caller is not told whether the write
            // succeeded.
            Log.e("q", "writeDataToAFile: ", ioe);
        }

    }
}
