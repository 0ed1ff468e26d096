/*
 * Shows the screen for a scanned tag that failed validation and records the failed scan. The
 * captured image is taken from MainActivity.imageFile if set, then from a path extra, and is
 * hidden otherwise. In multi-scan mode, unless OTHER_FEATURES_ACTIVE is false, a dialog asks
 * whether to scan more and can move on to ThirdPartyWarrantyScreen. Unless SEND_SCAN_INFO is
 * false, scan details from the extras are joined with device, app, user and location data,
 * recorded through ScanUploader, sent asynchronously through the API service, and stored as a
 * local history row. The Try again button and the back key both return to MainActivity in a fresh
 * task.
 */
package co.garvitia.checko.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.base.BaseActivity;

import java.io.File;
import java.util.Date;

import dao.HistoryDao;
import app.listeners.TagNotValidCallback;

import app.camera.ScanMode;
import app.camera.MediaUtils;

import app.prefs.PreferencesProvider;
import history.HistoryEntry;
import location.LocationData;
import upload.ScanUploader;
import app.requests.ScanRequest;

public class TagNotValidActivity extends BaseActivity {

    /**
     * Scanned code read from the "alphaNumericKey" extra. It stays the initial empty string when
     * there are no extras, and that empty string then becomes the history entry's code.
     */
    public String alphaNumericKey = "";

    /**
     * Set only when a history entry is written, so it stays null when SEND_SCAN_INFO is false.
     */
    public HistoryDao historyDao;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // MainActivity is started again rather than simply popped back to, because the flags below
        // throw away the current task.
        Intent intent = new Intent(TagNotValidActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a new task, so back
        // from there cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_not_valid);

        ImageView cameraImage = findViewById(R.id.imageView4);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        TextView titleView = findViewById(R.id.tittleTagNotValid);
        TextView messageText = findViewById(R.id.textView);
        TextView imageCaption = findViewById(R.id.textView14);

        messageText.setTypeface(customFont);
        imageCaption.setTypeface(customFont);
        titleView.setTypeface(customFont);

        // The static image file set by MainActivity takes priority over the path extra.
        if(MainActivity.imageFile != null) {
            imageCaption.setText("Your camera image");
            Bitmap bitmap = BitmapFactory.decodeFile(MainActivity.imageFile.getAbsolutePath());
            cameraImage.setImageBitmap(bitmap);
        }else if(getIntent()!=null && getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH") != null && !getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH").isEmpty()){
            Glide.with(this).load(new File(getIntent().getStringExtra("IMAGE_TO_DISPLAY_FILE_PATH"))).into(cameraImage);
            imageCaption.setText("Your camera image");
        }else{
            cameraImage.setVisibility(View.GONE);
        }

        // Any exception from getting the service or vibrating is printed and ignored, so the rest
        // of the screen still loads.
        try {
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        } catch (Exception e){
            e.printStackTrace();
        }

        Button tryAgainButton = findViewById(R.id.dialog_try_again);
        tryAgainButton.setTypeface(customFont);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the intent has no extras, the click only runs the back navigation.
                Bundle extras = TagNotValidActivity.this.getIntent().getExtras();
                if (extras != null) {
                    extras.putString("userclick", "Try again");
                }
                onBackPressed();
            }
        });


        // getBooleanExtra defaults to true, so the dialog appears unless the extra is explicitly
        // false. The App's scanMode must be non-null, because equals is called on it.
        if(getIntent()!=null && getIntent().getBooleanExtra("OTHER_FEATURES_ACTIVE",true) && ((App)this.getApplicationContext()).scanMode.equals(ScanMode.MULTI_SCAN_MODE)) {
            // The positive button is labelled "No" and ends scanning by opening the warranty
            // screen. The negative button "Yes" only dismisses, leaving the user here. Because the
            // dialog cannot be cancelled, one of the two must be chosen.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Do you want to scan more?")
                    .setCancelable(false)
                    .setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(TagNotValidActivity.this, ThirdPartyWarrantyScreen.class);
                            // The company logo URL from the app settings is passed to the warranty
                            // screen as the "companyLogoUrl" extra.
                            intent.putExtra("companyLogoUrl",((App) TagNotValidActivity.this.getApplicationContext()).settings().companyLogoUrl);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            dialog.show();
        }

        // As with the dialog, a missing SEND_SCAN_INFO extra counts as true, so the scan is sent
        // and stored by default.
        if(getIntent()!=null && getIntent().getBooleanExtra("SEND_SCAN_INFO",true)) {

            Bundle bundle = getIntent().getExtras();

            if(bundle != null) {

                //Sent information to server
                String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                // Plain string concatenation builds the ID. For example, an ANDROID_ID of "abc"
                // with appOpenTime "1700" gives "abc1700", and a missing appOpenTime gives
                // "abcnull".
                String scanId = androidId + bundle.getString("appOpenTime");
                alphaNumericKey = bundle.getString("alphaNumericKey");
                String scanStatus = bundle.getString("scanStatus");
                String onlineImageMatchingResult = bundle.getString("onlineImageMatchingResult");
                // Only this extra has a fallback. The other getString calls return null for
                // missing keys, and those nulls are passed on as they are.
                String detection3D = bundle.getString("3D", "Error(default)");
                String latitude = bundle.getString("latitude");
                String longitude = bundle.getString("longitude");
                String locationType = bundle.getString("locationType");
                String userClick = bundle.getString("userClick");
                String appOpenTime = bundle.getString("appOpenTime");
                String timeTakenToScan = bundle.getString("timeTakenToScan");
                String locationDataString = bundle.getString("location_data");
                Gson gson = new Gson();
                // location_data must hold LocationData as JSON, because its fields are read
                // directly a few lines below.
                LocationData locationData = gson.fromJson(locationDataString, LocationData.class);

                //Here phone data is obtained
                String phoneBrand = Build.MANUFACTURER;
                String phoneModel = Build.MODEL;
                @SuppressLint("HardwareIds") String androidVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
                // A labelRes of 0 means the manifest label is a literal rather than a string
                // resource, so nonLocalizedLabel is used instead of a resource lookup.
                int labelRes = getApplicationContext().getApplicationInfo().labelRes;
                String appName = labelRes == 0 ? getApplicationContext().getApplicationInfo().nonLocalizedLabel.toString() : getApplicationContext().getString(labelRes);

                // The user name and phone number come from the shared preferences and are empty
                // strings when never saved.
                SharedPreferences sharedPref = PreferencesProvider.getPreferences(getApplicationContext());
                String userName = sharedPref.getString("userName", "");
                String phoneNumber = sharedPref.getString("userPhoneNumber", "");

                String countryName = locationData.countryName;
                String adminArea = locationData.adminArea;
                String subAdminArea = locationData.subAdminArea;
                String postalCode = locationData.postalCode;
                String locality = locationData.locality;

                //Retrofit service to pass data

                APIInterface apiService = MediaUtils.createApiService();

                // The argument order here differs from sendScanString below. scanId comes before
                // androidId, and there is no "NA" slot. Keep each list in its own constructor or
                // method order.
                ScanRequest scanRequest = new ScanRequest(
                        scanId,
                        androidId,
                        alphaNumericKey,
                        scanStatus,
                        onlineImageMatchingResult,
                        latitude,
                        longitude,
                        locationType,
                        userClick,
                        appName,
                        phoneBrand,
                        phoneModel,
                        androidVersion,
                        appOpenTime,
                        timeTakenToScan,
                        detection3D,
                        userName,
                        phoneNumber,
                        postalCode,
                        locality,
                        subAdminArea,
                        adminArea,
                        countryName,
                        "Tag Not Active"
                );

                // The scan is recorded locally through the ScanUploader instance for
                // MainActivity.appOpenTime before the network request is queued.
                ScanUploader.getInstance(MainActivity.appOpenTime).recordScan(getApplicationContext(), scanId, MainActivity.appOpenTime);

                // The request runs asynchronously. The callback gets scanRequest, which holds the
                // same values.
                apiService.sendScanString(
                        androidId,
                        scanId,
                        alphaNumericKey,
                        scanStatus,
                        onlineImageMatchingResult,
                        latitude,
                        longitude,
                        locationType,
                        userClick,
                        appName,
                        phoneBrand,
                        phoneModel,
                        androidVersion,
                        appOpenTime,
                        timeTakenToScan,
                        "NA",
                        detection3D,
                        userName,
                        phoneNumber,
                        postalCode,
                        locality,
                        subAdminArea,
                        adminArea,
                        countryName,
                        "Tag Not Active"
                ).enqueue(new TagNotValidCallback(this, scanRequest));
            }
            // The key is read again from the same extras, and this is the value the history entry
            // below stores.
            if (bundle != null) {
                alphaNumericKey = bundle.getString("alphaNumericKey");
            }

            if(getIntent()!=null && getIntent().getBooleanExtra("SEND_SCAN_INFO",true)) {
                // The DAO is fetched from the HistoryDB singleton only when an entry is about to
                // be written.
                HistoryDB historyDB = HistoryDB.getInstance(this);
                historyDao = historyDB.historyDao();

                // date and timestamp are both milliseconds since the epoch, taken a moment apart
                // by two separate clock reads.
                long time = new Date().getTime();

                HistoryEntry entry = new HistoryEntry();
                entry.date = time;
                entry.code = alphaNumericKey;
                // The result text is always the title_tag_expired string resource, whatever
                // scanStatus was received.
                entry.result = getApplicationContext().getResources().getString(R.string.title_tag_expired);
                entry.timestamp = System.currentTimeMillis();

                // The insert is called directly from onCreate, so it runs on the thread that
                // created the activity.
                historyDao.insert(entry);
            }
        }
    }
}
