package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.CameraSetup;
import co.garvitia.checko.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CameraSetup.camera = null;
    }

    /** Waits, letting the main thread run, until the condition holds (the root check and CameraX run on their own threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the scanner as a user does: the permissions asked for in onCreate are granted. */
    private MainActivity openWithPermissions() {
        shadowOf(app).grantPermissions(permissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(10, permissions, new int[]{0, 0, 0});
        return activity;
    }

    @Test
    public void scannerShowsThePreviewAndTheFitTheTagStatus() throws InterruptedException {
        MainActivity activity = openWithPermissions();
        waitFor(() -> CameraSetup.camera != null
                && CameraSetup.camera.getCameraInfo().getCameraState().getValue().getType() == CameraState.Type.OPEN);
        assertTrue(activity.viewFinder.getChildCount() > 0);
        assertEquals("To scan fit the tag inside the rectangle", activity.instructionView.getText().toString());
    }

    @Test
    public void turningThePhoneTurnsTheCapture() throws InterruptedException {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openWithPermissions();
        waitFor(() -> CameraSetup.camera != null);
        SensorEvent onItsSide = SensorEventBuilder.newBuilder(
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{-9.8f, 0, 0}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(onItsSide);
        assertEquals(3, CameraSetup.imageCapture.getTargetRotation());
    }

    @Test
    public void locationFromTheLocationServiceFillsTheCoordinates() throws InterruptedException {
        openWithPermissions();
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        waitFor(() -> {
            shadowOf(locationManager).simulateLocation(location);
            return MainActivity.latitude == 18.52;
        });
        assertEquals(73.85, MainActivity.longitude, 0);
    }

    @Test
    public void deniedPermissionShowsTheDialogLeadingToTheAppSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(10, permissions, new int[]{-1, -1, -1});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permissions_not_granted),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void rootedDeviceShowsRootDetected() throws InterruptedException {
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(app.getPackageManager()).installPackage(magisk);
        openWithPermissions();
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
        assertNotNull(Robolectric.buildActivity(HowToScanActivity.class, help).setup().get().findViewById(android.R.id.content));
        assertEquals(HowToScanActivity.class.getName(), help.getComponent().getClassName());
    }
}
