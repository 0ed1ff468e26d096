/*
 * Application object that holds the app-wide scan state and background workers, and sets up the
 * process at start. onCreate loads the native library that supplies the API keys and schedules the
 * periodic tag-scan upload work. It then seeds remote config defaults from the app version and the
 * native keys, fetches and activates remote config, and creates the shared text provider. Screens
 * reach the shared fields by casting the application context to App. The starter runnables replace
 * the uploader and dump threads when they are missing, finished or interrupted, and
 * writeMatToCache stores scan images in one folder per scan item in the external cache.
 */
package co.garvitia.checko;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.attachments.FormDataStore;
import app.camera.ScanMode;
import app.config.CompanySettings;
import config.ConfigFetchListener;
import dump.DumpWorker;
import imagematch.CurrentScan;
import imagematch.ScanSession;
import resolver.StringResolver;
import scan.ScanItem;
import app.upload.ImageUploader;
import co.garvitia.checko.worker.workers.TagScanDataUploadWorker;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import imagematch.ImageMatcher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class App extends Application {


    /**
     * Built from the build properties with spaces turned into hyphens, so manufacturer "A B" and
     * model "C D" give "A-B-C-D".
     */
    public static final String DEVICE_ID =
            (Build.MANUFACTURER + "-" + Build.MODEL).replace(" ", "-");
    /**
     * Remote config keys under which the staging and production API keys from native code are
     * stored as defaults.
     */
    public final String stagingApiKeyName = "api_key_staging";
    public final String apiKeyName = "api_key";
    /**
     * Created in onCreate and null before it runs.
     */
    public MutableLiveData<String> configLiveData;
    public ImageUploader imageUploader;
    public DumpWorker dumpWorker;

    public Handler primaryHandler, secondaryHandler;
    public ScanMode scanMode;
    public Bundle savedState;
    public StringResolver textProvider;
    public boolean initialized;
    public ScanSession scanSession;
    public ImageMatcher imageMatcher;
    /** The scan running now, if any; the upload worker waits while it is alive. */
    public Thread activeThread;
    /** The get_dumps flag of the remote config, stored by VersionChecker. */
    public boolean dumpsEnabled;
    /** Set by the scan pipeline from the scan's MatchingResult. */
    public CompanySettings settings = new CompanySettings();
    /** The third-party warranty form's fields. */
    public final FormDataStore dataStore = new FormDataStore(this);

    // Starts a new uploader thread when none exists or the last one was interrupted.
    public final Runnable imageUploaderStarter = new Runnable() {
        @Override
        public void run() {
            // Read once into a local so the liveness check and the replacement decision use the
            // same reference.
            Thread uploader = imageUploader;
            // An uploader that has ended is replaced like a missing one.
            if (uploader != null && !uploader.isAlive()) uploader = null;
            // A new thread is created instead of restarting the old one, because a Java Thread can
            // be started only once.
            if (uploader == null || uploader.isInterrupted()) {
                imageUploader = new ImageUploader(getApplicationContext());
                imageUploader.start();
            }
        }
    };

    // Starts a new dump thread when none exists or the last one was interrupted.
    public final Runnable dumpWorkerStarter = new Runnable() {
        @Override
        public void run() {
            Thread worker = dumpWorker;
            // A dump thread that has ended is replaced like a missing one.
            if (worker != null && !worker.isAlive()) worker = null;
            // Same rule as the uploader starter: a new DumpWorker is made because an ended thread
            // cannot be started again.
            if (worker == null || worker.isInterrupted()) {
                dumpWorker = new DumpWorker(getApplicationContext());
                dumpWorker.start();
            }
        }
    };

    /**
     * Writes the image to <external cache>/<scanItem.id>/<fileName>, replacing any file already there,
     * and returns its absolute path. Imgcodecs picks the encoding from the extension of fileName.
     */
    public String writeMatToCache(ScanItem scanItem, Mat image, String fileName) {

        // The external cache directory is the root for every scan item's image folder.
        File cacheDir =
                new File(
                        getApplicationContext()
                                .getExternalCacheDir()
                                .getAbsolutePath());
        if (!cacheDir.exists()) cacheDir.mkdir();
        // Each scan item gets a subfolder named by its id, so files of different items do not
        // overwrite each other; mkdirs also creates any missing parents.
        File dir = new File(cacheDir, scanItem.id + "");
        if (!dir.exists()) dir.mkdirs();

        File file = new File(dir, fileName);

        // An existing file is deleted first, so that createNewFile makes a new empty file before
        // imwrite fills it.
        if (file.exists()) {
            file.delete();
        }

        try {

            file.createNewFile();

            Imgcodecs.imwrite(file.getAbsolutePath(), image);

        } catch (IOException e) {
            // On IOException the error is only logged and the same path is still returned.
            Log.e("App", "convertToByteArray: ", e);
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** The company and product settings of the last scanned product, never null. */
    public CompanySettings settings() {
        return settings;
    }

    public ScanSession getScanSession() {
        // When no session is set, each call returns a new ScanSession that is not stored, so
        // changes made to it are lost.
        return scanSession == null ? new ScanSession() : scanSession;
    }

    /** The current scan for the AR screen, or null when no scan session is set. */
    public CurrentScan getCurrentScan() {
        // Each call wraps the session's current scanData in a new CurrentScan.
        return scanSession == null ? null : new CurrentScan(scanSession.scanData);
    }

    public void setScanMode(ScanMode scanMode, boolean clearResults) {

        // Only a switch to single-scan mode with clearResults resets the previous mode: its
        // scanFlag goes to 0 and its results are emptied before the field is replaced. Any other
        // call just replaces the mode.
        if (scanMode == ScanMode.SINGLE_SCAN_MODE && clearResults) {
            ScanMode currentMode = ((App) getApplicationContext()).scanMode;
            if (currentMode != null) {
                currentMode.scanFlag = 0;
                currentMode.getResults().clear();
            }
        }
        this.scanMode = scanMode;
    }


    public void onCreate() {
        super.onCreate();
        // Must load before getHeaderApiKey and getHeaderApiKeyStaging are called below, because
        // both are native methods from this library.
        System.loadLibrary("native-lib");
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Both handlers post to the main thread.
        primaryHandler = new Handler(Looper.getMainLooper());
        secondaryHandler = new Handler(Looper.getMainLooper());


        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();

        // Periodic upload request, delayed by one minute and constrained to a connected network.
        PeriodicWorkRequest.Builder requestBuilder =
                new PeriodicWorkRequest.Builder(TagScanDataUploadWorker.class, 15, TimeUnit.MINUTES);
        requestBuilder.setConstraints(constraints);
        requestBuilder.setInitialDelay(60L, TimeUnit.SECONDS);
        // With linear backoff, a retried run waits the minimum backoff delay times its attempt
        // count.
        PeriodicWorkRequest uploadWorkRequest = requestBuilder.setBackoffCriteria(
                BackoffPolicy.LINEAR, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build();
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        // REPLACE makes each app start cancel any schedule under this name and enqueue this
        // request again, so the one-minute initial delay restarts on every launch.
        workManager.enqueueUniquePeriodicWork("TagScanDataUploadManagerWorker",
                ExistingPeriodicWorkPolicy.REPLACE, uploadWorkRequest);


        configLiveData = new MutableLiveData<String>();

        Map<String, Object> defaultConfigMap = new HashMap<>();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // A new fetch is made only when the last one is at least 3600 seconds old.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = configSettings.build();
        Executor executor = remoteConfig.executor;
        remoteConfig.setConfigSettingsAsync(settings);

        // The version stays empty if the package lookup fails, and that empty string becomes the
        // version default.
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version = version.replaceAll("[a-zA-z] | -", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These defaults apply until fetched values are activated: the version, the get_dumps flag
        // set to true, and both native API keys.
        defaultConfigMap.put("version", version);
        defaultConfigMap.put("get_dumps", true);

        String apiKey = getHeaderApiKey();
        defaultConfigMap.put(apiKeyName, apiKey);
        String apiKeyStaging = getHeaderApiKeyStaging();
        defaultConfigMap.put(stagingApiKeyName, apiKeyStaging);

        Map<String, String> validatedDefaults = new HashMap<>();

        // Defaults are stored as strings: byte arrays are decoded with the platform charset and
        // other values use toString, so true becomes "true".
        for (Map.Entry<String, Object> entry : defaultConfigMap.entrySet()) {
            Object value = entry.getValue();

            if (value instanceof byte[]) {
                validatedDefaults.put(entry.getKey(),
                        new String((byte[]) value));
            } else {
                validatedDefaults.put(entry.getKey(), value.toString());
            }
        }
        ConfigContainer def = null;
        try {
            // The defaults are wrapped in a container marked with the defaults fetch time and
            // empty remaining fields, then written to the defaults cache.
            def = new ConfigContainer(
                    new JSONObject(validatedDefaults),
                    ConfigContainer.DEFAULTS_FETCH_TIME,
                    new JSONArray(),
                    new JSONObject());
            remoteConfig.defaultConfigsCache.put(def).onSuccessTask(stored -> Tasks.forResult(null));
        } catch (JSONException e) {
            // If the JSON cannot be built, no defaults are stored and startup continues.
            Log.e("FirebaseRemoteConfig",
                    "The provided defaults map could not be processed.", e);

            Tasks.forResult(null);
        }


        // Fetch the remote config and activate it once the fetch succeeds.
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        ConfigMetadataClient metadataClient = fetchHandler.frcMetadata;
        // Reads the minimum fetch interval stored in the metadata, and falls back to the library
        // default when none is stored yet.
        long fetchIntervalSeconds =
                metadataClient
                        .frcMetadata
                        .getLong(
                                "minimum_fetch_interval_in_seconds",
                                ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);

        // The chain loads the fetched-config cache, fetches only if it is expired and not
        // throttled, then activates on the executor and reports completion to ConfigFetchListener.
        // A failure at any step skips activation and goes straight to the listener.
        Task<ConfigContainer> cachedConfigs = fetchHandler.fetchedConfigsCache.get();
        cachedConfigs.continueWithTask(fetchHandler.executor,
                        task -> fetchHandler.fetchIfCacheExpiredAndNotThrottled(task, fetchIntervalSeconds))
                .onSuccessTask(fetched -> Tasks.forResult(null))
                .onSuccessTask(executor, fetched -> remoteConfig.activate())
                .addOnCompleteListener(new ConfigFetchListener(remoteConfig));

        // ARActivity creates its own StringResolver if this field is still null when it needs one.
        textProvider = new StringResolver(this);

    }

    /**
     * Returns the production key from native-lib, which is loaded at the start of onCreate.
     */
    private native String getHeaderApiKey();

    private native String getHeaderApiKeyStaging();


}
