/*
 * Result screen for a scan where 3D was not detected: it shows the captured image, vibrates,
 * uploads the scan details, stores a history entry and, in multi-scan mode, asks whether to scan
 * more. Almost everything happens in onCreate, driven by the launching Intent: the SEND_SCAN_INFO
 * and OTHER_FEATURES_ACTIVE booleans, both true when absent, gate the upload-and-history block and
 * the dialog, and the extras Bundle supplies the scan fields. The image comes from the static
 * MainActivity.annotatedImageFile or from a path extra. Back, try again, learn more and the
 * dialog's No all finish this activity.
 */
package co.garvitia.checko.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Date;

import dao.HistoryDao;
import history.HistoryEntry;
import location.LocationData;
import upload.ScanUploader;
import app.requests.ScanRequest;

import app.listeners.EnumNames;
import app.listeners.MultiActionClickListener;
import app.listeners.TryAgainCallback;

import app.camera.MediaUtils;
import app.camera.ScanMode;

import retrofit2.Call;

public class TryAgainActivity extends AppCompatActivity {

    /**
     * Starts as an empty string, so without extras the history entry below stores "" as its code;
     * with extras it becomes whatever the alphaNumericKey extra holds, possibly null.
     */
    public String alphaNumericKey = "";

    static {
        // Loaded once when the class is initialized, before any instance exists; if the library
        // cannot be found the class fails to load.
        System.loadLibrary("native-lib");
    }

    /**
     * Set only when the upload block runs; it stays null otherwise.
     */
    public Call<String> scanCall;
    public HistoryDao historyDao;
    public HistoryEntry historyEntry;

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so back always leads to
        // SlideShowActivity and this screen is finished.
        Intent intent = new Intent(this, SlideShowActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_again);


        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        // Set the custom font to the text views

        TextView titleText = findViewById(R.id.textView);
        TextView messageText = findViewById(R.id.textView12);
        TextView imageCaption = findViewById(R.id.textView2);

        TextView learnMoreText = findViewById(R.id.textViewThreedLearnMore);

        titleText.setTypeface(customFont);
        messageText.setTypeface(customFont);
        imageCaption.setTypeface(customFont);

        learnMoreText.setTypeface(customFont);


        learnMoreText.setOnClickListener(v -> {
            // Create the Intent with the target activity
            Intent intent = new Intent(TryAgainActivity.this, FakeActivityLearnMoreScreen.class);
            // Clears the whole task so FakeActivityLearnMoreScreen becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });


        ImageView imageDisplay = findViewById(R.id.imageView4);
        // The static annotatedImageFile takes priority over the IMAGE_TO_DISPLAY_FILE_PATH extra;
        // it is decoded synchronously on the UI thread, and a failed decode gives a null bitmap,
        // which leaves the view empty.
        if (MainActivity.annotatedImageFile != null) {
            // Image is available, load it into imageDisplay
            Bitmap bitmap = BitmapFactory.decodeFile(MainActivity.annotatedImageFile.getAbsolutePath());
            imageDisplay.setImageBitmap(bitmap);
        } else if (getIntent() != null && getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH") != null &&
                !getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH").isEmpty()) {
            // Load the image using Glide
            RequestManager requestManager = Glide.with(this);
            // Glide loads the file off the UI thread and sets it into the view once decoded.
            File imageFile = new File(getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH"));
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            requestBuilder.load(imageFile).into(imageDisplay);

            imageCaption.setText("Your camera image");
        } else {
            // No image available, hide imageDisplay
            imageDisplay.setVisibility(View.GONE);
        }

        // Sets the caption for the annotatedImageFile branch, which the first branch above leaves
        // unset.
        if (MainActivity.annotatedImageFile != null) {
            imageCaption.setText("Your camera image");
        }


        try {
            // getSystemService can return null, and vibrate can throw without the VIBRATE
            // permission; the catch turns either into a printed stack trace so the screen still
            // opens.
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(100);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button reportButton = findViewById(R.id.report_button_try_again);
        reportButton.setTypeface(customFont);
        reportButton.setOnClickListener(new MultiActionClickListener(3, TryAgainActivity.this));


        Button tryAgainButton = findViewById(R.id.btn_try_again_try_again);
        tryAgainButton.setTypeface(customFont);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TryAgainActivity.this, SlideShowActivity.class));

                finish();
            }
        });


        // An absent SEND_SCAN_INFO counts as true. Without extras the upload is skipped, but the
        // history entry below is still written.
        if (getIntent() != null && getIntent().getBooleanExtra("SEND_SCAN_INFO", true)) {

            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                final String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                String scanStatus;
                String detection3D;
                String onlineImageMatchingResult;
                String scanId;
                String latitude;
                String longitude;
                String locationType;
                String userClick;
                String appOpenTime;
                String timeTakenToScan;
                String locationDataJson;

                // scanId is built by EnumNames from androidId followed by the appOpenTime extra.
                scanId = EnumNames.newBuilderFrom(androidId)
                        .append(extras.getString("appOpenTime"))
                        .toString();

                alphaNumericKey = extras.getString("alphaNumericKey");
                scanStatus = extras.getString("scanStatus");
                // Only the 3D field has a fallback; every other missing key yields null here.
                detection3D = extras.getString("3D", "Error(default)");
                onlineImageMatchingResult = extras.getString("onlineImageMatchingResult");
                latitude = extras.getString("latitude");
                longitude = extras.getString("longitude");
                locationType = extras.getString("locationType");
                userClick = extras.getString("userClick");
                appOpenTime = extras.getString("appOpenTime");
                timeTakenToScan = extras.getString("timeTakenToScan");
                locationDataJson = extras.getString("location_data");


                // Its fields are read below without a check, so locationDataJson must give a non-null
                // object.
                LocationData locationData = new Gson().fromJson(locationDataJson, LocationData.class);
                String deviceMake = Build.MANUFACTURER;
                String deviceModel = Build.MODEL;
                String deviceOSVersion = String.valueOf(Build.VERSION.RELEASE);
                Context applicationContext = getApplicationContext();
                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
                int labelRes = applicationInfo.labelRes;
                String appName;
                // labelRes 0 means the label is not a string resource, so the literal
                // nonLocalizedLabel is used; otherwise the resource is resolved for the current
                // locale.
                if (labelRes == 0) {
                    CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                    appName = nonLocalizedLabel.toString();
                } else {
                    appName = applicationContext.getString(labelRes);
                }

                //Get userDetails
                SharedPreferences preferences = PreferencesProvider.getPreferences(TryAgainActivity.this.getApplicationContext());
                // Missing user details are sent as empty strings rather than null.
                String userName = preferences.getString("userName", "");
                String phoneNumber = preferences.getString("userPhoneNumber", ""); // "" = default value

                String countryName = locationData.countryName;
                String adminArea = locationData.adminArea;
                String subAdminArea = locationData.subAdminArea;
                String locality = locationData.locality;
                String postalCode = locationData.postalCode;
                // Fixed for this screen; the history entry below stores its own "3D Not Detected"
                // text.
                String finalResult = "3D not detected";
                APIInterface api = MediaUtils.createApiService();

                // scanRequest is not sent by itself; it is only handed to TryAgainCallback along
                // with the call.
                ScanRequest scanRequest = new ScanRequest(scanId, androidId, alphaNumericKey, scanStatus, onlineImageMatchingResult, latitude, longitude, locationType, userClick, appName, deviceMake, deviceModel, deviceOSVersion, appOpenTime, timeTakenToScan, detection3D, userName, phoneNumber, postalCode, locality, subAdminArea, adminArea, countryName, finalResult);

                // Recorded with the static MainActivity.appOpenTime, not the appOpenTime extra
                // used to build scanId.
                ScanUploader.getInstance(MainActivity.appOpenTime).recordScan(getApplicationContext(), scanId, MainActivity.appOpenTime);
                // The argument order differs from ScanRequest. androidId comes before scanId, and
                // "NA" is inserted after timeTakenToScan.
                scanCall = api.sendScanString(androidId, scanId, alphaNumericKey, scanStatus, onlineImageMatchingResult, latitude, longitude, locationType, userClick, appName, deviceMake, deviceModel, deviceOSVersion, appOpenTime, timeTakenToScan, "NA", detection3D, userName, phoneNumber, postalCode, locality, subAdminArea, adminArea, countryName, finalResult);
                // enqueue sends the request in the background and reports back through
                // TryAgainCallback, so onCreate continues without waiting.
                scanCall.enqueue(new TryAgainCallback(TryAgainActivity.this, scanRequest));
            }

            // Save the scan to history
            historyDao = HistoryDB.getInstance(TryAgainActivity.this).historyDao();
            // date and timestamp come from two separate clock reads, so they can differ by a few
            // milliseconds.
            Date date = new Date();
            long time = date.getTime();
            historyEntry = new HistoryEntry();
            historyEntry.date = time;
            historyEntry.code = alphaNumericKey;
            historyEntry.result = "3D Not Detected";
            historyEntry.timestamp = System.currentTimeMillis();
            // Insert the history item
            historyDao.insert(historyEntry);
        }


        // An absent OTHER_FEATURES_ACTIVE counts as true, and the dialog only appears when the
        // App's scanMode is MULTI_SCAN_MODE; the cast requires the application object to be an
        // App.
        if (getIntent() != null && getIntent().getBooleanExtra("OTHER_FEATURES_ACTIVE", true)) {
            App app = (App) this.getApplicationContext();
            if (app.scanMode.equals(ScanMode.MULTI_SCAN_MODE)) {
                // No is the positive button and leaves for ThirdPartyWarrantyScreen, while Yes is
                // the negative one and only dismisses, leaving the user on this screen;
                // setCancelable(false) forces a choice between them.
                AlertDialog scanMoreDialog = new AlertDialog.Builder(this).setTitle("Do you want to scan more?").setCancelable(false).setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;

                        intent = new Intent(TryAgainActivity.this, ThirdPartyWarrantyScreen.class);
                        // Passes the companyLogoUrl read from the App settings at click time.
                        intent.putExtra("companyLogoUrl", ((App) TryAgainActivity.this.getApplicationContext()).settings().companyLogoUrl);
                        startActivity(intent);
                        TryAgainActivity.this.finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                scanMoreDialog.show();
            }
        }
    }


    /**
     * Only defers to the superclass; all setup is done once in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
