/*
 * Robolectric tests of the fake-product report form. fill() opens a fresh activity, fills company,
 * product, shop, a fixed comment and a phone number, then presses submit. Only the first two tests
 * start the local server; the third runs with none, so its request fails. The tests wait for the
 * toast that reports the outcome and then check the recorded request, the form fields and the
 * submit button.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import co.garvitia.checko.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ReportFakeActivityTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // The null check is needed because the server-down test never starts a server.
        if (server != null) server.stop();
    }

    private static ReportFakeActivity fill(String company, String product, String shop, String phone) {
        ReportFakeActivity activity = Robolectric.buildActivity(ReportFakeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_company_name)).setText(company);
        ((EditText) activity.findViewById(R.id.input_product_name)).setText(product);
        ((EditText) activity.findViewById(R.id.input_shop_details)).setText(shop);
        ((EditText) activity.findViewById(R.id.input_comments)).setText("Seal was broken");
        ((EditText) activity.findViewById(R.id.input_phone_number)).setText(phone);
        activity.findViewById(R.id.report_button_progress).performClick();
        return activity;
    }

    @Test
    public void aFilledFormReachesTheServerAndIsCleared() throws Exception {
        server = LocalServer.start();
        // Taken before submitting, so the report's "time" field can be checked as no earlier than
        // this.
        long before = System.currentTimeMillis();
        ReportFakeActivity activity = fill("Acme", "Water Filter", "Sharma Electricals, Kothrud", "9800000001");
        // Submitting returns at once, and the outcome arrives later as a toast, so the test waits
        // for it.
        ScanExtras.waitFor(() -> "Report Submitted".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject report = server.received("insert-fake-product-report").get(0);
        assertEquals("Acme", report.get("company-name").getAsString());
        assertEquals("Water Filter", report.get("product-name").getAsString());
        assertEquals("Sharma Electricals, Kothrud", report.get("shop-details").getAsString());
        assertEquals("Seal was broken", report.get("comments").getAsString());
        assertEquals("9800000001", report.get("phone-number").getAsString());
        assertTrue(report.get("time").getAsLong() >= before);
        // After a successful submit the inputs are emptied and the button is enabled again for
        // another report.
        assertEquals("", activity.companyNameInput.getText().toString());
        assertEquals("", activity.phoneNumberInput.getText().toString());
        assertTrue(activity.submitButton.isEnabled());

        // Back from the form leads to the scanner screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingOrWrongFieldIsToldAndNothingIsSent() throws Exception {
        server = LocalServer.start();
        // Product name missing: the required-field message is the one shown, although the phone is
        // empty too.
        fill("Acme", "", "Kothrud", "");
        assertEquals("Company name , Product Name and Shop Name must be entered", ShadowToast.getTextOfLatestToast());
        // Five digits fail the length check; "98000abcde" below has the right length of 10 but
        // contains letters.
        fill("Acme", "Water Filter", "Kothrud", "98000");
        assertEquals("Mobile number length should be 10", ShadowToast.getTextOfLatestToast());
        ReportFakeActivity activity = fill("Acme", "Water Filter", "Kothrud", "98000abcde");
        assertEquals("Mobile number should contain only numbers", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.submitButton.isEnabled());
        // Gives any request that was sent 200 ms to arrive before checking that none was recorded.
        Thread.sleep(200);
        assertEquals(0, server.received("insert-fake-product-report").size());
    }

    @Test
    public void withTheServerDownTheFailureIsShownAndTheFormKept() throws Exception {
        // An empty phone number passes the checks, since the request is made and fails without a
        // server.
        ReportFakeActivity activity = fill("Acme", "Water Filter", "Kothrud", "");
        ScanExtras.waitFor(() -> "Failure from server".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the typed values stay and the button is enabled again, so the user can
        // resend.
        assertEquals("Acme", activity.companyNameInput.getText().toString());
        assertTrue(activity.submitButton.isEnabled());
    }
}
