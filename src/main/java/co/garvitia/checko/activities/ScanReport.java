/*
 * Turns a result screen's intent extras into a ScanRequest. It adds the device's ANDROID_ID, the
 * app label, the maker, model and OS release, the saved user name and phone, and the parsed
 * location. send posts that request, keep adds a row to the history table, and showImage fills the
 * result image. build must run before send, since send reads only the request's fields; keep and
 * showImage stand alone. send and showImage also read MainActivity's static appOpenTime and
 * imageFile.
 */
package co.garvitia.checko.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import app.camera.MediaUtils;
import app.prefs.PreferencesProvider;
import app.requests.ScanRequest;

import co.garvitia.checko.history.db.HistoryDB;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;

import history.HistoryEntry;
import location.LocationData;
import retrofit2.Call;
import upload.ScanUploader;

/**
 * The scan report and history row of the fake, warning and genuine screens, built from the scan
 * pipeline's extras as TagNotValidActivity builds its own.
 */
final class ScanReport {

    /**
     * The scan id is the ANDROID_ID with the appOpenTime extra appended, so an id "a1" and a time
     * "500" give "a1500".
     */
    static ScanRequest build(Context context, Bundle extras, String finalResult) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String appOpenTime = extras.getString("appOpenTime");
        // The location_data extra holds a LocationData as JSON; its postal code, locality,
        // sub-admin area, admin area and country fill the last address arguments.
        LocationData location = new Gson().fromJson(extras.getString("location_data"), LocationData.class);
        ApplicationInfo info = context.getApplicationInfo();
        // A labelRes of 0 means the label was given as a plain string rather than a resource, so
        // nonLocalizedLabel is used instead of a resource lookup.
        String appName = info.labelRes == 0 ? info.nonLocalizedLabel.toString() : context.getString(info.labelRes);
        SharedPreferences preferences = PreferencesProvider.getPreferences(context);
        // The arguments are positional and must follow the ScanRequest constructor's order. A
        // missing "3D" extra is sent as "Error(default)", and a missing user name or phone as an
        // empty string.
        return new ScanRequest(androidId + appOpenTime, androidId, extras.getString("alphaNumericKey"),
                extras.getString("scanStatus"), extras.getString("onlineImageMatchingResult"),
                extras.getString("latitude"), extras.getString("longitude"), extras.getString("locationType"),
                extras.getString("userClick"), appName, Build.MANUFACTURER, Build.MODEL,
                String.valueOf(Build.VERSION.RELEASE), appOpenTime, extras.getString("timeTakenToScan"),
                extras.getString("3D", "Error(default)"), preferences.getString("userName", ""),
                preferences.getString("userPhoneNumber", ""), location.postalCode, location.locality,
                location.subAdminArea, location.adminArea, location.countryName, finalResult);
    }

    /** Queues the scan's images for upload and sends its report to insert-app-scan-data. */
    static Call<String> send(Context context, ScanRequest request) {
        // The uploader is keyed by MainActivity's static appOpenTime, not by the request's own
        // timestamp field.
        ScanUploader.getInstance(MainActivity.appOpenTime).recordScan(context, request.scanId, MainActivity.appOpenTime);
        // The Call is returned without being run, so the caller decides whether to enqueue or
        // execute it.
        return MediaUtils.createApiService().sendScanString(request.androidId, request.scanId, request.tagId,
                request.scanStatus, request.onlineMatching, request.latitude, request.longitude, request.locationType, request.confirmScreen, request.app,
                request.manufacturer, request.modelNo, request.os, request.timestamp, request.timeTakenToScan, request.timeout,
                request.threeDDetection, request.userName, request.phoneNumber, request.postalCode, request.city, request.district,
                request.state, request.country, request.finalResult);
    }

    /**
     * date and timestamp get the same clock reading in milliseconds; code holds the tag key and
     * result holds the screen's title.
     */
    static void keep(Context context, String alphaNumericKey, String title) {
        HistoryEntry entry = new HistoryEntry();
        entry.date = System.currentTimeMillis();
        entry.code = alphaNumericKey;
        entry.result = title;
        entry.timestamp = entry.date;
        HistoryDB.getInstance(context).historyDao().insert(entry);
    }

    /**
     * Shows the scan's camera image (MainActivity's, or the file of IMAGE_TO_DISPLAY_FILE_PATH when
     * opened from history), or hides the view when there is none, and vibrates once.
     */
    static void showImage(Activity activity, ImageView view) {
        String path = activity.getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH");
        // A live camera image from MainActivity wins over the history path when both are present.
        if (MainActivity.imageFile != null) {
            Glide.with(activity).load(MainActivity.imageFile).into(view);
        } else if (path != null && !path.isEmpty()) {
            Glide.with(activity).load(new File(path)).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }
}
