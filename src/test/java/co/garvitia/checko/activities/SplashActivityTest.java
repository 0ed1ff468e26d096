/*
 * Runs the splash screen against a local server whose remote config carries the latest app
 * version, and checks where the screen leads once its one-second wait is over. Each test sets that
 * version on the server, fetches and activates it, launches the splash, and advances the main
 * looper past one second. It then checks for an update dialog or for the next started activity. As
 * the same-version test shows, 8.0.1 counts as the app's own version. A newer major, minor or
 * patch number each gives its own dialog message. An older or equal version lets the splash go on.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

import app.config.DebugFlags;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws IOException {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Puts the remote version back to 8.0.1, which the same-version test treats as no update,
        // before the server stops.
        activateRemoteVersion("8.0.1");
        server.stop();
    }

    /** The server's remote config gets this version (released now), and the app fetches and activates it. */
    private void activateRemoteVersion(String version) throws InterruptedException {
        JsonObject remoteConfig = server.data().getAsJsonObject("remote_config");
        remoteConfig.addProperty("version", version);
        // The release time is in whole seconds, for example 1700000000123 ms becomes "1700000000",
        // so the config reads as released now.
        remoteConfig.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 0, each call really fetches. Without it, Remote Config
        // could keep the values it already has, and a second call in the same test, as in the
        // dialog loop, would still see the earlier version.
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        // The task is polled every 10 ms until it completes; whether it activated new values is
        // not checked.
        Task<Boolean> fetch = config.fetchAndActivate();
        while (!fetch.isComplete()) Thread.sleep(10);
    }

    private static SplashActivity launchAndWaitOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1100 ms moves the looper clock just past the splash's one-second delay, so the delayed
        // work it posted runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @Test
    public void sameVersionGoesOnAfterOneSecondToTheOnboardingOnTheFirstLaunchThenToTheScanner() throws InterruptedException {
        activateRemoteVersion("8.0.1");
        SplashActivity splash = launchAndWaitOneSecond();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first launch goes to the onboarding screen and leaves state behind that the second
        // launch in the same test reads, so that launch opens MainActivity instead.
        assertEquals(FirstTimeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Intent next = shadowOf(launchAndWaitOneSecond()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogOfItsType() throws InterruptedException {
        // Each case is compared with 8.0.1. A major bump (9.0.0) forces the update, a minor one
        // (8.1.0) gives 30 days, and a patch (8.0.2) only offers it.
        String[][] cases = {
                {"9.0.0", "Please update to new version to continue use"},
                {"8.1.0", "You have 30 days to update the app"},
                {"8.0.2", "You have new update available"},
        };
        for (String[] versionAndMessage : cases) {
            activateRemoteVersion(versionAndMessage[0]);
            SplashActivity splash = launchAndWaitOneSecond();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
            assertEquals(versionAndMessage[1], shadowOf(dialog).getMessage().toString());
            // While the update dialog is shown, the splash starts no activity.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // an older remote version is no update
        activateRemoteVersion("7.9.0");
        // Clears the dialogs the loop left behind, so a null latest dialog really means that no
        // dialog was shown for 7.9.0.
        ShadowAlertDialog.reset();
        SplashActivity splash = launchAndWaitOneSecond();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(shadowOf(splash).getNextStartedActivity() == null);
    }

    @Test
    public void withTheRootCheckOnARootedDeviceStopsAtRootDetected() throws InterruptedException {
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // Records a package with this name in the shadow package manager; the test shows the root
        // check reacts to it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        // The flag is static and turns the root check on, so the finally block resets it and it
        // can't leak into other tests.
        DebugFlags.enabled = true;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits at most 1500 rounds of 20 ms (about 30 s) for any dialog to appear.
            for (int i = 0; i < 1500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Root detected", shadowOf(dialog).getTitle().toString());
            // Even after the one-second wait has passed, root detection keeps the splash from
            // starting any activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            DebugFlags.enabled = false;
        }
    }
}
