/*
 * Robolectric tests of the loyalty claim screen, run against a local server that records what it
 * receives. setUp starts the server, sets the last scanned product code and signs a user in before
 * each test. claim() opens the screen and enters the retailer PIN in the first row. It then
 * presses claim, fills the name and UPI id in the dialog that opens, and confirms. The tests read
 * the payout requests the server recorded and the dialog or toast the screen shows afterwards.
 */
package co.garvitia.checko.activities;

import static co.garvitia.checko.activities.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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

import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyActivityTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // The first test expects this code back in the payout's "qr" field.
        GenuineActivity.lastProductCode = "ACME0001";
        SignedInScreens.signIn(app, "uid-loyalty");
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next setUp start a fresh one.
        server.stop();
    }

    /** Opens the offer, gives the retailer's PIN in its row and claims with a name and a UPI id. */
    private LoyaltyActivity claim(String retailerPin, String upi) throws InterruptedException {
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        // findViewHolderForAdapterPosition(0) is only usable once rows are bound, so this waits
        // for three loaded items and three child views.
        waitFor(() -> loyalty.loyaltyItems.size() == 3 && loyalty.itemList.getChildCount() == 3);
        ((EditText) loyalty.itemList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_value)).setText(retailerPin);
        loyalty.findViewById(R.id.loyalty_claim_button).performClick();
        // Pressing claim opens the claim-info dialog, which is the latest dialog at this point.
        AlertDialog claimInfo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) claimInfo.findViewById(R.id.claim_name)).setText("Asha");
        ((EditText) claimInfo.findViewById(R.id.claim_upi)).setText(upi);
        claimInfo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the caller starts its checks.
        shadowOf(Looper.getMainLooper()).idle();
        return loyalty;
    }

    @Test
    public void claimPaysTheBundlesRewardOnceToTheGivenUpiId() throws InterruptedException {
        claim("4521", "asha@upi");
        // Waits for the result dialog, then sleeps and idles again so a second payout, if one were
        // sent, would be counted too.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.received("razorpay-payout-2").size());
        JsonObject payout = server.received("razorpay-payout-2").get(0);
        assertEquals("asha@upi", payout.get("upi").getAsString());
        assertEquals("50", payout.get("amount").getAsString());
        assertEquals("Asha", payout.get("name").getAsString());
        assertEquals("ACME0001", payout.get("qr").getAsString());
        TextView deposited = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The result dialog's message holds the shop name, locality and city, one per line.
        assertEquals("Shop Name:Sharma Electricals\nLocality:Kothrud\nCity:Pune", deposited.getText().toString());
    }

    @Test
    public void aClaimTheServerRefusesShowsItsMessage() throws Exception {
        // Makes a first claim directly with the same product code and PIN, so the screen's own
        // claim comes second and is refused.
        APIClient.getClientForLoyaltyLocalServer().create(APIInterface.class)
                .claimLoyalty("Acme", "+919800000009", "50", "INR", "first@upi", "First", "ACME0001", "uid-first", "4521", null)
                .execute();
        claim("4521", "asha@upi");
        waitFor(() -> "Already claimed".equals(ShadowToast.getTextOfLatestToast()));
        // The single payout recorded is the direct claim's; the refused claim added none.
        assertEquals(1, server.received("razorpay-payout-2").size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
