/*
 * Robolectric tests of the scanner screen: permissions, camera preview, capture rotation, location
 * and address, the GPS dialog, the uploader thread, the root check and the history and help
 * buttons. openWithPermissions grants the camera and both location permissions, opens the activity
 * and hands it the grant result. Camera startup and the root check finish on other threads, so
 * waitFor polls a condition while advancing the main looper. The static CameraSetup.camera is
 * cleared before each test so waits on it see only a camera opened by that test. The geocoder
 * shadow is installed only in the location test, through @Config.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.camera.core.CameraState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.camera.CameraSetup;
import co.garvitia.checko.App;
import co.garvitia.checko.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three entries, matching the three results passed to onRequestPermissionsResult in the grant
     * and deny tests.
     */
    private final String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset a camera left from an earlier test could satisfy the waits at once.
        CameraSetup.camera = null;
    }

    /** Waits, letting the main thread run, until the condition holds (the root check and CameraX run on their own threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds, each advancing the looper 20 ms and sleeping 20 ms, which gives about
        // 30 s of real time before giving up.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A condition still false after the last round fails the test here instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the scanner as a user does: the permissions asked for in onCreate are granted. */
    private MainActivity openWithPermissions() {
        // Granting before setup means permission checks made while the activity is created already
        // see the grants.
        shadowOf(app).grantPermissions(permissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 10 with three results of 0, which is PERMISSION_GRANTED, handed to the
        // activity directly.
        activity.onRequestPermissionsResult(10, permissions, new int[]{0, 0, 0});
        return activity;
    }

    @Test
    public void scannerShowsThePreviewAndTheFitTheTagStatus() throws InterruptedException {
        MainActivity activity = openWithPermissions();
        // An OPEN camera state means CameraX has bound the camera, so the preview view should have
        // children.
        waitFor(() -> CameraSetup.camera != null
                && CameraSetup.camera.getCameraInfo().getCameraState().getValue().getType() == CameraState.Type.OPEN);
        assertTrue(activity.viewFinder.getChildCount() > 0);
        assertEquals("To scan fit the tag inside the rectangle", activity.instructionView.getText().toString());
    }

    @Test
    public void turningThePhoneTurnsTheCapture() throws InterruptedException {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        // The accelerometer is registered before the activity opens so the activity can find it
        // when it registers its listener.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openWithPermissions();
        waitFor(() -> CameraSetup.camera != null);
        SensorEvent onItsSide = SensorEventBuilder.newBuilder(
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{-9.8f, 0, 0}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(onItsSide);
        assertEquals(3, CameraSetup.imageCapture.getTargetRotation());
    }

    /** The platform geocoder's answer for any place: two results, the first with the postal code and the city, the second with another code and the country. */
    @Implements(Geocoder.class)
    public static class TwoResultGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address first = new Address(Locale.getDefault());
            first.setPostalCode("411001");
            first.setLocality("Pune");
            Address second = new Address(Locale.getDefault());
            second.setPostalCode("411002");
            second.setCountryName("India");
            return Arrays.asList(first, second);
        }
    }

    @Test
    @Config(shadows = TwoResultGeocoder.class)
    public void locationFromTheLocationServiceFillsTheCoordinatesAndTheAddress() throws InterruptedException {
        MainActivity activity = openWithPermissions();
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        waitFor(() -> {
            // The location is sent again in each round because the activity may not have
            // registered for updates when the first one is sent.
            shadowOf(locationManager).simulateLocation(location);
            // An exact double comparison works because the same value is passed through unchanged.
            return MainActivity.latitude == 18.52;
        });
        assertEquals(73.85, MainActivity.longitude, 0);
        assertEquals("411001", activity.addressInfo.postalCode);
        assertEquals("Pune", activity.addressInfo.locality);
        assertEquals("India", activity.addressInfo.countryName);
    }

    @Test
    public void locationSettingsOpenedFromTheGpsDialogComeBackToTheScanner() {
        MainActivity activity = openWithPermissions();
        // The user declined to turn location on, so the dialog offers the settings
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        activity.gpsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings;
        // Skips earlier started-for-result intents until the location settings one; if none
        // matches, settings becomes null and the loop throws.
        do settings = shadowOf(activity).getNextStartedActivityForResult();
        while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.intent.getAction()));
        // The scanner has to stay open while the user is in settings, so it can get the result
        // back.
        assertFalse(activity.isFinishing());

        // Delivering the settings result clears the flag that marks the scanner as waiting for
        // GPS.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertFalse(activity.waitingForGps);
    }

    @Test
    public void anUploaderThatHasEndedIsReplacedWhenTheScannerOpensAgain() throws InterruptedException {
        App started = (App) app;
        openWithPermissions();
        waitFor(() -> started.imageUploader != null);
        Thread ended = started.imageUploader;
        // Interrupts the uploader and waits up to 5 s for it to end, so the reopen below meets a
        // dead thread.
        ended.interrupt();
        ended.join(5000);
        assertFalse(ended.isAlive());

        openWithPermissions();
        // Reopening the scanner has to start a new, living thread instead of keeping the ended
        // one.
        waitFor(() -> started.imageUploader != ended && started.imageUploader.isAlive());
    }

    @Test
    public void deniedPermissionShowsTheDialogLeadingToTheAppSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is PERMISSION_DENIED for all three permissions, which brings up the explanation
        // dialog.
        activity.onRequestPermissionsResult(10, permissions, new int[]{-1, -1, -1});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permissions_not_granted),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A "package:" URI opens this app's own details page in the system settings.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void rootedDeviceShowsRootDetected() throws InterruptedException {
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // Installing a package with this name is what makes the root check report root in this
        // test.
        shadowOf(app.getPackageManager()).installPackage(magisk);
        openWithPermissions();
        // The root check finishes off the main thread, so this waits for its dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Root detected", shadowOf(dialog).getTitle().toString());
        assertEquals("Root Management Apps Detected", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void historyAndHelpButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.history_button).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.help_button).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        // Builds the help screen from the started intent to check that it opens with content.
        assertNotNull(Robolectric.buildActivity(HowToScanActivity.class, help).setup().get().findViewById(android.R.id.content));
        assertEquals(HowToScanActivity.class.getName(), help.getComponent().getClassName());
    }
}
