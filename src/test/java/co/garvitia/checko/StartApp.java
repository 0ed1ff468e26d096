package co.garvitia.checko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.LocalServer;

/**
 * The start: `mvn -B test -Dtest=StartApp`. The host's part is done as Android would do it (the
 * Application from the manifest, the manifest's providers first, a camera, the app's server); then
 * the launcher activity is launched and followed as a user would: the onboarding of the first
 * launch (continue), the scanner (the camera sees the tag of camera/tag.png) and the result screen
 * that the scan leads to. Each screen's text is printed and its screenshot saved in target/screens.
 * It draws with Robolectric's native graphics, so it runs on its own (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        // the version check (the remote config fetched on its own thread), then a second's toast
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("toast: " + texts(toast.getView()));

        // the first launch shows the onboarding; the user taps continue
        Activity onboarding = launch(shadowOf(splash).getNextStartedActivity());
        onboarding.findViewById(R.id.onboarding_continue).performClick();

        // the user allows the camera and location that the scanner asks for
        String[] permissions = {"android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"};
        shadowOf(app).grantPermissions(permissions);
        Activity scanner = launch(shadowOf(onboarding).getNextStartedActivity());
        scanner.onRequestPermissionsResult(10, permissions, new int[]{0, 0, 0});

        // the camera sees its picture (the tag of camera/tag.png): the scan leads to its result screen
        Intent result = null;
        for (int i = 0; i < 600 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (Intent next; result == null && (next = shadowOf(scanner).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) result = next;
            }
        }
        show(scanner);
        launch(result);
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        show(activity);
        return activity;
    }

    /** Prints the screen's texts and saves its screenshot. */
    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        Bitmap screenshot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
