/*
 * Runs the scan screen: it asks for camera and location permissions, builds the feature files
 * through InitialiseModel's JNI call, creates the ScanSession and CameraSetup, and turns the step
 * values posted to stepLiveData into on-screen instructions. Static fields hold scan state that
 * other classes read, chiefly scanSession, whose state is START only when a LocationTracker exists
 * and GPS is on, and FINISH otherwise. A granted permission result starts a root check and, on
 * first grant, requestLocationUpdates. That method picks among asking again, asking to enable
 * location, and starting updates. Each location fix updates latitude and longitude and fills
 * addressInfo, which is also passed to CameraSetup.
 */
package co.garvitia.checko.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.imageprocessing.InitialiseModel;
import co.garvitia.checko.uielements.CircleOverLayView;

import app.base.BaseActivity;

import java.io.File;
import java.lang.ref.Reference;
import java.util.List;
import java.util.Locale;

import app.listeners.LocationPermissionClickListener;
import app.listeners.RootCheckObserver;
import app.listeners.ScanStatusUpdater;

import app.camera.CameraSetup;
import app.camera.FlowState;
import app.camera.RootCheckRunner;
import app.camera.ScanMode;

import imagematch.ImageMatcher;

import app.prefs.PreferencesProvider;

import location.LocationCallback;
import location.LocationData;
import location.LocationTracker;
import location.GpsStatusListener;

import session.ScanSession;

import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.ShowAlertRunnable;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import android.view.ContextThemeWrapper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Acts as its own LocationCallback and GpsStatusListener, so requestLocationUpdates can pass
 * itself to each new LocationTracker.
 */
public class MainActivity extends BaseActivity implements LocationCallback, GpsStatusListener {
    public static final String TAG = "MainActivity";

    /**
     * Replaced by onCreate, by onPause (with state FINISH) and by onResume when null. The
     * navigation buttons, requestLocationUpdates and onActivityResult set its state to START or
     * FINISH.
     */
    public static ScanSession scanSession;
    /**
     * Both reset to -1 on every onResume, so a resumed screen starts with no remembered code or
     * state.
     */
    public static int lastCode=-1;
    public static int lastState=-1;
    /**
     * Set to the current time whenever the session moves to START and then handed to the native
     * setAppOpenTime. The location-enable branches also set it without the native call.
     */
    public static long appOpenTime;
    /**
     * Both sizes are reset to 0x0 in onResume and onPause, so any stored value only lasts while
     * the screen is in the foreground.
     */
    public static Size previewSize;
    public static Size analysisSize;
    /**
     * Zeroed by each requestLocationUpdates call and set by onLocationChanged, which then geocodes
     * them.
     */
    public static double latitude;
    public static double longitude;
    public static String lastText="";
    public static String lastLocationText="";
    /**
     * Deleted from disk and cleared on the next onResume, but only if the file still exists.
     */
    public static File imageFile;
    public static File annotatedImageFile;
    /**
     * Set to 1 by showErrorMessage. Nothing in this class resets it.
     */
    public static int errorCode;

    public PreviewView viewFinder;
    public CircleOverLayView circularOverlay;
    public TextView stepView;
    public TextView instructionView;


    /**
     * Filled from the "tag" extra only when the launching intent carries debug="1". Otherwise it
     * keeps its previous value, since it is static.
     */
    public  static   String tag = "";
    /**
     * Every field starts as "Not Available". updateAddressFromLocation treats that text, like
     * null, as an empty field that a geocoder result may fill.
     */
    public LocationData addressInfo;
    /**
     * Taken at the end of onCreate, right after the permission request was sent and before the
     * user has answered. So it records whether all permissions were already held at creation.
     */
    public boolean permissionsGranted = false;
    /**
     * Requested together with request code 10 in onCreate. hasAllPermissions checks every entry.
     */
    public  final String[] requiredPermissions = new String[]{"android.permission.CAMERA",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * A value above 0 is an instruction step; 0 or below only schedules a status refresh. Values
     * must be non-null, because the observer unboxes them.
     */
    public MutableLiveData<Integer> stepLiveData;
    /**
     * Rebuilt on each onResume. The step observer both posts to it and clears it.
     */
    public Handler handler;
    public CameraSetup scanner;
    public LocationTracker locationTracker;
    /**
     * Kept so that requestLocationUpdates can close a GPS dialog that is still showing.
     */
    public AlertDialog gpsDialog;
    /**
     * True while the user has been sent to enable GPS. The settings callback and onResume clear it
     * after calling startLocationUpdates on the current tracker.
     */
    public boolean waitingForGps = false;

    /**
     * Registered in onCreate, because the activity result API only accepts registration before the
     * activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> gpsSettingsLauncher;

    /**
     * Sets errorCode to 1 even when nothing is shown. Each setter is skipped while the alert
     * view is null. Nothing is posted when activityRef is null, and the alert is shown on that
     * activity's UI thread.
     */
    public final void showErrorMessage() {
        errorCode = 1;
        final Alerter alerter = Alerter.create(this);

        if (alerter.alert != null) {
            alerter.alert.setTitle("Some Error Occurred");
        }
        if (alerter.alert != null) {
            alerter.alert.setText("Please try again after sometime");
        }
        if (alerter.alert != null) {
            alerter.alert.setDuration(3000L);
        }
        if (alerter.alert != null) {
            // The Alerter's own weak activity reference supplies the context for the colour
            // lookup.
            Reference activityRef = Alerter.activityWeakReference;
            if (activityRef != null) {
                Context context = (Context) activityRef.get();
                alerter.alert.setAlertBackgroundColor(ContextCompat.getColor(context, R.color.redLight));
            }
        }
        Reference activityRef = Alerter.activityWeakReference;
        if (activityRef != null) {
            ((Activity) activityRef.get()).runOnUiThread(new ShowAlertRunnable(alerter));
        }

    }

    static {
        // Loads the library behind the native methods and the OpenCV Java bindings before any
        // instance exists. Calling setAppOpenTime or the JNI feature setup before this would fail
        // to link.
        System.loadLibrary("native-lib");
        System.loadLibrary("opencv_java4");
    }

    /**
     * Called each time the session switches to START, always with the appOpenTime value set just
     * before.
     */
    private native void setAppOpenTime(long time);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. Result 0 (RESULT_CANCELED) reopens the GPS dialog.
        // Result -1 (RESULT_OK) starts the session and asks for location again. Any other result
        // is ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 0://Cancelled
                    showGpsDisabledDialog();
                    break;
                case -1:
                    scanSession.state = FlowState.START;
                    Toast.makeText(this, "GPS on!!", Toast.LENGTH_SHORT).show();
                    appOpenTime = System.currentTimeMillis();
                    setAppOpenTime(appOpenTime);
                    requestLocationUpdates();
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("MainActivity", "onCreate called");
        setContentView(R.layout.activity_main);

        // Single-scan mode becomes the default only when the application has no mode yet, so a
        // mode set earlier survives re-creation.
        if (((App) getApplicationContext()).scanMode == null) {
            ((App) getApplicationContext()).setScanMode(ScanMode.SINGLE_SCAN_MODE, false);
        }


        // Shakes the history button when at least one history row exists.
        animateHistoryButton();

        addressInfo = new LocationData();

        circularOverlay = findViewById(R.id.circularOverlay);

        // Asynchronous; the answer arrives in onRequestPermissionsResult with code 10.
        ActivityCompat.requestPermissions(MainActivity.this, requiredPermissions, 10);

        // The model object supplies the file paths. The JNI call receives the ORB keypoint and
        // descriptor paths, then the KAZE ones, in that order.
        InitialiseModel model = new InitialiseModel(getApplicationContext());
        String kazeKeyPointsFile = model.keypointsKazePath;
        String kazeDescriptorsFile = model.descriptorsKazePath;

        InitialiseModel.calculateSurfFeaturesNonFlashJNI(model.keypointsOrbPath, model.descriptorsOrbPath, kazeKeyPointsFile, kazeDescriptorsFile);
        // Replaced right away on the first onPause, so this session only covers the stretch from
        // creation to the first pause.
        scanSession = new ScanSession(2);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setNavigationBarColor(getApplicationContext().getColor(R.color.transparent));

        App app = (App) getApplicationContext();
        // Both background starters run one second later, on the application's two handlers.
        app.primaryHandler.postDelayed(app.imageUploaderStarter, 1000);
        app.secondaryHandler.postDelayed(app.dumpWorkerStarter, 1000);

        // Placeholders are written before CameraSetup receives the object, so it never sees null
        // fields.
        addressInfo.postalCode = "Not Available";
        addressInfo.locality = "Not Available";
        addressInfo.subAdminArea = "Not Available";
        addressInfo.adminArea = "Not Available";
        addressInfo.countryName = "Not Available";

        scanner = new CameraSetup(this, getApplicationContext(), getResources(), addressInfo);
        viewFinder = findViewById(R.id.view_finder);

        stepView = findViewById(R.id.step_view);
        instructionView = findViewById(R.id.textView5);


        ActivityResultContracts.StartActivityForResult settingsContract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback<ActivityResult> settingsCallback = new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                if (waitingForGps == true) {
                    locationTracker.startLocationUpdates();
                    waitingForGps = false;
                }
                requestLocationUpdates();
            }
        };
        gpsSettingsLauncher = registerForActivityResult(settingsContract, settingsCallback);

        // Debug mode needs the exact string "1"; a missing or other value leaves tag unchanged.
        String debug =getIntent().getStringExtra("debug");
        if(debug !=null && (debug.equals("1"))) {
            tag = getIntent().getStringExtra("tag");
        }




        stepLiveData = new MutableLiveData<>();
        stepLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {

                // For step 3, the pending callbacks are cleared and no view changes. A
                // ScanInstructionRunnable is still posted after 2000 ms.
                if (step > 0) {
                    // Drops any runnable still waiting, so only the instruction or status refresh
                    // posted below is pending afterwards.
                    handler.removeCallbacksAndMessages(null);
                    if (step == 1) {
                        // The image is hidden while Glide loads the new GIF and shown again after
                        // the text is set.
                        findViewById(R.id.message_display_imageview).setVisibility(View.GONE);
                        Glide.with(getApplicationContext())
                                .asGif()
                                .load(R.raw.move_towards)
                                .into((ImageView) findViewById(R.id.message_display_imageview));
                        Glide.with(getApplicationContext()).asDrawable().load(R.drawable.border_orange).into((ImageView) findViewById(R.id.imageViewBorderRect));
                        instructionView.setText("Move a little closer to the tag");
                        instructionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_error_outline_24, 0, 0, 0);
                        findViewById(R.id.message_display_imageview).setVisibility(View.VISIBLE);
                    } else if (step == 2) {
                        findViewById(R.id.message_display_imageview).setVisibility(View.GONE);
                        Glide.with(getApplicationContext())
                                .asGif()
                                .load(R.raw.move_away)
                                .into((ImageView) findViewById(R.id.message_display_imageview));
                        Glide.with(getApplicationContext()).asDrawable().load(R.drawable.border_orange).into((ImageView) findViewById(R.id.imageViewBorderRect));
                        instructionView.setText("Move a little away from the tag");
                        instructionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_error_outline_24, 0, 0, 0);
                        findViewById(R.id.message_display_imageview).setVisibility(View.VISIBLE);
                    }

                    handler.postDelayed(new ScanInstructionRunnable(MainActivity.this), 2000);
                } else {
                    // For 0 or below nothing is cleared, so a status refresh is added after 1000
                    // ms alongside anything already queued.
                    handler.postDelayed(new ScanningStatusRunnable(MainActivity.this), 1000);
                }
                Log.e("MainActivity", "Changed");
            }
        });

        permissionsGranted = hasAllPermissions();

        findViewById(R.id.history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation buttons end the session before opening another screen. onResume
                // sets the state again on return.
                scanSession.state = FlowState.FINISH;
                MainActivity.this.startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
            }
        });

        findViewById(R.id.help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanSession.state = FlowState.FINISH;
                MainActivity.this.startActivity(new Intent(getApplicationContext(), HowToScanActivity.class));
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The code-10 request of onCreate and the code-99 location request are handled here.
        if (requestCode == 10 || requestCode == 99) {
            // A grant for code 99 asks only for fine location, so this still needs every
            // permission in requiredPermissions to pass.
            if (hasAllPermissions()) {
                final MutableLiveData<Object> rootCheckResult = new MutableLiveData<>();

                // The root check runs off the main thread and reports through rootCheckResult. The observer
                // is tied to this activity's lifecycle, and LiveData hands the latest value to an
                // observer added after posting.
                RootCheckRunner rootChecker = new RootCheckRunner(MainActivity.this, rootCheckResult);
                Thread rootCheckThread = new Thread(rootChecker);
                rootCheckThread.start();

                rootCheckResult.observe(MainActivity.this, new RootCheckObserver(MainActivity.this));

                // Location setup runs here only when permissions were missing at the end of
                // onCreate.
                if (!permissionsGranted) {

                    requestLocationUpdates();
                }
            } else {
                // The dialog cannot be cancelled, and its only button opens this app's system
                // settings page and finishes this activity.
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();

                ContextThemeWrapper themedContext = new ContextThemeWrapper(MainActivity.this, R.style.AppTheme);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(themedContext);
                builder.setCancelable(false);
                builder.setTitle(R.string.permissions_not_granted);
                builder.setMessage("App permissions must be granted for proper functioning of the app.");
                builder.setIcon(R.mipmap.app_logo);
                builder.setPositiveButton("Settings", (dialog, which) -> {
                            Intent settingsIntent = new Intent();
                            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(settingsIntent);
                            MainActivity.this.finish();
                            dialog.dismiss();
                        });
                builder.create().show();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            int flag = 0;
                flag = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            decorView.setSystemUiVisibility(flag);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A no-argument Handler binds to the calling thread's looper, here the main thread.
        handler = new Handler();
        lastLocationText = "";


        // Captures left from an earlier scan are removed on each resume; a file already gone from
        // disk is left referenced.
        if (imageFile != null) {
            if (imageFile.exists()) {
                imageFile.delete();
                imageFile = null;
            }
        }
        if (annotatedImageFile != null) {
            if (annotatedImageFile.exists()) {
                annotatedImageFile.delete();
                annotatedImageFile = null;
            }
        }


        SharedPreferences preferences = PreferencesProvider.getPreferences(getApplicationContext());
        Log.e("MainActivity", "onResume called" + preferences.getString("username", "") + preferences.getString("userFirebaseUID", ""));

        // Covers a return from location settings that reached onResume; locationTracker is assumed
        // set here.
        if (waitingForGps) {
            //location tracker must be initialized if location permision was requested by this activity. so no null check here
            locationTracker.startLocationUpdates();
            waitingForGps = false;
        }

        previewSize = new Size(0, 0);
        analysisSize = new Size(0, 0);

        // Both branches set the state the same way and differ only in the toast text. The toast
        // only appears when permissions are held, so a screen still waiting for permission gets no
        // GPS hint.
        if (scanSession == null) {
            scanSession = new ScanSession(2);

            if (locationTracker != null && locationTracker.isAvailable() && locationTracker.isGpsEnabled()) {
                scanSession.state = FlowState.START;
            } else {
                scanSession.state = FlowState.FINISH;
                if (hasAllPermissions()) {
                    Toast.makeText(this, "Turn on GPS!!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (locationTracker != null && locationTracker.isAvailable() && locationTracker.isGpsEnabled()) {
                scanSession.state = FlowState.START;
            } else {
                scanSession.state = FlowState.FINISH;
                if (hasAllPermissions()) {
                    Toast.makeText(this, "Turn on GPS!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        lastCode = -1;
        lastState = -1;
        ((App) getApplicationContext()).imageMatcher = new ImageMatcher();

        // The native timestamp is only refreshed when this resume leaves the session in START.
        if (scanSession.state == FlowState.START) {
            appOpenTime = System.currentTimeMillis();
            setAppOpenTime(appOpenTime);
        }

        // Status 1 is shown through ScanStatusUpdater on the UI thread.
        updateStatus(1);
    }

    @Override
    public final void onPause() {
        super.onPause();

        previewSize = new Size(0, 0);
        analysisSize = new Size(0, 0);

        // Pausing always leaves a new session in FINISH, so state checks see the scan as stopped.
        // onResume or a GPS callback must set START again.
        scanSession = new ScanSession(2);
        scanSession.state = FlowState.FINISH;

        // The torch is switched off only when a camera exists, so a pause before camera setup does
        // nothing here.
        if(scanner !=null && CameraSetup.camera != null)
            CameraSetup.camera.getCameraControl().enableTorch(false);
    }

    /**
     * Returns false at the first missing permission. With an empty array it would return true.
     */
    public final boolean hasAllPermissions() {

        for (String requiredPermission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), requiredPermission) != PackageManager.PERMISSION_GRANTED) {

                return false;
            }
        }
        return true;
    }

    public final void updateStatus(int status) {
        // runOnUiThread runs the updater at once when already on the UI thread and posts it
        // otherwise, so callers may use any thread.
        this.runOnUiThread(new ScanStatusUpdater(this, status));
    }

    public final void requestLocationUpdates() {

        // Each call replaces the tracker with a new one that receives this activity as context,
        // callback and GPS listener.
        locationTracker = new LocationTracker(this, this, this);


        // Zeroed so a stale fix is not kept; the next onLocationChanged sets real values.
        latitude = 0;
        longitude = 0;

        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
        // Example: permissions held, tracker available and GPS on leads to the last branch, which
        // starts updates, sets START, shows "GPS on!" and sends the time to native code. Both
        // location-enable branches leave the session in FINISH.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Location Access")
                        .setMessage("Checko app needs Location Access.")
                        .setPositiveButton("Ok", new LocationPermissionClickListener(this))
                        .show();
            } else {
                //No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
        }
        else if (!locationTracker.isAvailable()) {


            locationTracker.locationCallback = this;
            locationTracker.gpsStatusListener = this;
            long now = System.currentTimeMillis();
            appOpenTime = now;

            scanSession.state = FlowState.FINISH;
            locationTracker.requestLocationEnable();

        }
        else if(!locationTracker.isGpsEnabled()){
            // Differs from the branch above only in setting waitingForGps, so a later return from
            // settings starts updates.
            waitingForGps = true;
            locationTracker.locationCallback = this;
            locationTracker.gpsStatusListener = this;
            long now = System.currentTimeMillis();
            appOpenTime = now;

            scanSession.state = FlowState.FINISH;
            locationTracker.requestLocationEnable();
        }
        else {

            locationTracker.locationCallback = this;
            locationTracker.gpsStatusListener = this;
            locationTracker.startLocationUpdates();
            scanSession.state = FlowState.START;

            Toast.makeText(this, "GPS on!", Toast.LENGTH_SHORT).show();
            appOpenTime = System.currentTimeMillis();
            setAppOpenTime(appOpenTime);
        }


        Log.e("MainActivity", "latitude" + latitude);
    }

    public final void showGpsDisabledDialog() {

        // The dialog cannot be cancelled, and its only button sends the user to location settings
        // through gpsSettingsLauncher, whose callback retries requestLocationUpdates.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Enable GPS");
        alertDialogBuilder
                .setMessage("GPS is not enabled. Location access is must for app to function. Enable location from settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Set before launching, so both the settings callback and onResume know
                        // the user was sent to enable GPS.
                        waitingForGps = true;
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                gpsSettingsLauncher.launch(intent);
                            }
                        });

                        dialog.dismiss();
                    }
                });


        // Kept so that a later requestLocationUpdates can dismiss it.
        gpsDialog = alertDialogBuilder.show();

    }

    public final void updateAddressFromLocation() {

        // getFromLocation is synchronous, runs on the calling thread and asks for at most 4
        // results. Any exception is caught below and leaves addressInfo as it was.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(
                    latitude, longitude, 4);
            // With no results nothing changes, so placeholders stay and filled fields keep values
            // from earlier fixes.
            if (addresses.size() > 0) {
                for (Address ad : addresses) {
                    Log.e("MainActivity", "adr " + ad.toString());
                    Log.e("MainActivity", "getCountryName " + ad.getCountryName());
                    Log.e("MainActivity", "getLocality " + ad.getLocality());
                    Log.e("MainActivity", "getSubAdminArea " + ad.getSubAdminArea());
                    Log.e("MainActivity", "getSubLocality " + ad.getSubLocality());
                    Log.e("MainActivity", "getAdminArea " + ad.getAdminArea());
                    Log.e("MainActivity", "getPostalCode " + ad.getPostalCode());


                    // For each field: a non-null result value is taken only when the field holds
                    // null or "Not Available". A value that meets an already filled field, or a
                    // null value, leaves the field as it is. With results A then B both
                    // carrying a postal code, the field goes placeholder, then A, then
                    // stays A.
                    if (addressInfo.postalCode == null || addressInfo.postalCode.equals("Not Available")) {
                        if (ad.getPostalCode() != null) {
                            if (addressInfo.postalCode == null || addressInfo.postalCode.equals("Not Available")) {

                                addressInfo.postalCode = ad.getPostalCode();
                            } else addressInfo.postalCode = "Not Available";
                        } else addressInfo.postalCode = "Not Available";
                    }
                    if (addressInfo.locality == null || addressInfo.locality.equals("Not Available")) {
                        if (ad.getLocality() != null) {
                            if (addressInfo.locality == null || addressInfo.locality.equals("Not Available")) {

                                addressInfo.locality = ad.getLocality();
                            } else addressInfo.locality = "Not Available";
                        } else addressInfo.locality = "Not Available";
                    }
                    if (addressInfo.subAdminArea == null || addressInfo.subAdminArea.equals("Not Available")) {
                        if (ad.getSubAdminArea() != null) {
                            if (addressInfo.subAdminArea == null || addressInfo.subAdminArea.equals("Not Available")) {

                                addressInfo.subAdminArea = ad.getSubAdminArea();
                            } else addressInfo.subAdminArea = "Not Available";
                        } else addressInfo.subAdminArea = "Not Available";
                    }
                    if (addressInfo.adminArea == null || addressInfo.adminArea.equals("Not Available")) {
                        if (ad.getAdminArea() != null) {
                            if (addressInfo.adminArea == null || addressInfo.adminArea.equals("Not Available")) {

                                addressInfo.adminArea = ad.getAdminArea();
                            } else addressInfo.adminArea = "Not Available";
                        } else addressInfo.adminArea = "Not Available";
                    }
                    if (addressInfo.countryName == null || addressInfo.countryName.equals("Not Available")) {
                        if (ad.getCountryName() != null) {
                            if (addressInfo.countryName == null || addressInfo.countryName.equals("Not Available")) {

                                addressInfo.countryName = ad.getCountryName();
                            } else addressInfo.countryName = "Not Available";
                        } else addressInfo.countryName = "Not Available";
                    }
                }
            }
        } catch (Exception e) {

            // A failed lookup is only printed; the fields keep their last values.
            e.printStackTrace();

        }
    }

    /** Keeps the latest fix and looks up its address. */
    @Override
    public final void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        updateAddressFromLocation();
    }

    public final void animateHistoryButton() {

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.vibration_animation);

        // Reads every history row just to count them.
        int historyCount = HistoryDB.getInstance(getApplicationContext()).historyDao().getAll().size();


        // Shaking marks that history exists; with an empty history the button is left still.
        if (historyCount > 0) {
            findViewById(R.id.history_button).setAnimation(shakeAnimation);
        }

    }

}
