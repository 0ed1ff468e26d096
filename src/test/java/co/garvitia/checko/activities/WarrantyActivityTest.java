/*
 * Drives the warranty screen under Robolectric against a local test server. Each test starts the
 * server and sets the product code the screen registers. It signs a user in, waits until the five
 * rows are bound, types into rows by name and presses register. The checks then read what the
 * server received and what the screen showed or started next: one registration with the typed
 * fields, an error toast and no registration for an unknown retailer, or the login screen when no
 * one is signed in.
 */
package co.garvitia.checko.activities;

import static co.garvitia.checko.activities.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.IOException;

import app.models.KeyValueItem;
import co.garvitia.checko.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyActivityTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        // A server is started for each test and stopped in tearDown, so every test reads only the
        // requests it caused.
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Static state that the warranty screen reads; the first test expects the registration's
        // qr field to equal this value.
        GenuineActivity.lastProductCode = "ACME0001";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen for the signed-in user and waits for the bundle's five rows. */
    private WarrantyActivity openSignedIn() throws InterruptedException {
        SignedInScreens.signIn(app, "uid-warranty");
        WarrantyActivity warranty = Robolectric.buildActivity(WarrantyActivity.class).setup().get();
        // Waiting for both five items and five child views matters because
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, and
        // type() dereferences it.
        waitFor(() -> warranty.warrantyScreenItems.size() == 5 && warranty.itemList.getChildCount() == 5);
        return warranty;
    }

    /** Types into the value of the row with that name. */
    private static void type(WarrantyActivity warranty, String name, String value) {
        for (int i = 0; i < warranty.warrantyScreenItems.size(); i++) {
            KeyValueItem item = warranty.warrantyScreenItems.get(i);
            // Row keys may carry '|' marks, which are removed before comparing, so a key such as
            // 'Purchase Date|' still matches 'Purchase Date'.
            if (item.key.replace("|", "").equals(name)) {
                EditText input = warranty.itemList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_value);
                input.setText(value);
                return;
            }
        }
        // Reached only when no row's cleaned key equals the name, so a renamed row fails the test
        // here rather than typing nothing.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void registersTheFilledFieldsOnceWithTheRetailersCityAndLocality() throws InterruptedException {
        WarrantyActivity warranty = openSignedIn();
        type(warranty, "Retailer Id", "4521");
        type(warranty, "Purchase Date", "2024-08-01");
        type(warranty, "Invoice No", "INV-9");
        warranty.findViewById(R.id.warranty_register_button).performClick();
        // The dialog appears once registration has finished; the pause and the main-looper drain
        // then run any work still queued, so a second, late request would also show up in the
        // count of exactly one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.received("register-warranty").size());
        JsonObject registration = server.received("register-warranty").get(0);
        assertEquals("ACME0001", registration.get("qr").getAsString());
        assertEquals("uid-warranty", registration.get("firebase-uid").getAsString());
        JsonObject fields = registration.getAsJsonObject("body");
        assertEquals("2024-08-01", fields.get("Purchase Date").getAsString());
        assertEquals("INV-9", fields.get("Invoice No").getAsString());
        // City and locality are not typed by the test yet are expected in the body, next to the
        // typed fields, for retailer 4521.
        assertEquals("Pune", fields.get("city").getAsString());
        assertEquals("Kothrud", fields.get("locality").getAsString());
        // Serial No was left empty, and the body must not carry it.
        assertFalse(fields.has("Serial No"));

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button must lead to MainActivity being started.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(warranty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownRetailerPinShowsTheServersErrorAndRegistersNothing() throws InterruptedException {
        WarrantyActivity warranty = openSignedIn();
        type(warranty, "Retailer Id", "9999");
        type(warranty, "Purchase Date", "2024-08-01");
        warranty.findViewById(R.id.warranty_register_button).performClick();
        // The toast text is the server's error wrapped as Error:"DoesNotExist"; the test waits for
        // it and then requires that no register-warranty request reached the server.
        waitFor(() -> "Error:\"DoesNotExist\"".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.received("register-warranty").isEmpty());
    }

    @Test
    public void withoutASignInTheLoginOpensForTheWarranty() {
        // Clearing the token preferences leaves the app signed out before the screen is built.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().apply();
        WarrantyActivity warranty = Robolectric.buildActivity(WarrantyActivity.class).setup().get();
        Intent login = shadowOf(warranty).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent names its caller as 'warranty', and the warranty screen finishes itself
        // rather than staying open behind the login.
        assertEquals("warranty", login.getStringExtra("caller"));
        assertTrue(warranty.isFinishing());
    }
}
