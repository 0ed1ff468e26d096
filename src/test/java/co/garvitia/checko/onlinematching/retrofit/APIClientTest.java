/*
 * Runs the app's Retrofit interface against a LocalServer started before and stopped after each
 * test, covering scan posting with product lookup, customer sign-up and the warranty screen. Each
 * test builds its APIInterface from one of APIClient's clients, makes blocking execute() calls,
 * and checks both the decoded replies and what the server recorded for an endpoint, read back with
 * received(name).
 */
package co.garvitia.checko.onlinematching.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.garvitia.checko.helper.SignUpRequest;
import co.garvitia.checko.imageprocessing.MatchingResult;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class APIClientTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test; @After stops it even when the test fails.
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void postedScanIsStoredAndCountedInProductInfo() throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Response<String> sent = api.sendScanString("dev-1", "scan-1", "ACME0001", "1", "genuine", "18.5", "73.8",
                "gps", "yes", "checko", "Acme", "X1", "14", "1700000000", "2300", "NA", "true", "asha",
                "+919800000001", "IN", "Maharashtra", "Pune", "Kothrud", "Pune", "Genuine").execute();
        // The scan goes out with all its values in the interface's order; the test expects 200,
        // and that the first record the server keeps for insert-app-scan-data carries scan-id
        // scan-1.
        assertEquals(200, sent.code());
        assertEquals("scan-1", server.received("insert-app-scan-data").get(0).get("scan-id").getAsString());

        // Looking up the tag just posted: the expectations show the scan counted (multiScan "1")
        // and brand info flagged, while an unknown key answers normally with isValid "false".
        MatchingResult known = api.getProductInfo("ACME0001").execute().body();
        assertEquals("Acme", known.companyName);
        assertEquals("1", known.multiScan);
        assertEquals(1, known.isBrandInfoAvailable);
        assertEquals("false", api.getProductInfo("NOPE").execute().body().isValid);
    }

    @Test
    public void signUpMakesTheCustomerKnownToTheWarrantyClient() throws Exception {
        APIInterface api = APIClient.getClientForWarrantyLocalServer().create(APIInterface.class);
        // Before sign-up the check answers with an Error of DoesNotExist, so the profile read
        // afterwards can only come from the sign-up call.
        assertEquals("DoesNotExist", api.checkIfUserExists("uid-ravi").execute().body().get("Error").getAsString());

        api.sendSignUpString(new SignUpRequest("Ravi", "4 Hill Road", "ravi@example.com", "uid-ravi", "+919800000002")).execute();

        JsonObject profile = api.checkIfUserExists("uid-ravi").execute().body();
        assertEquals("Ravi", profile.get("userName").getAsString());
        assertEquals("+919800000002", profile.get("userPhoneNumber").getAsString());
    }

    @Test
    public void warrantyNeedsAnUnexpiredTokenAndFillsOnlyEmptyFields() throws Exception {
        APIInterface api = APIClient.getClientForWarrantyLocalServer().create(APIInterface.class);
        // Seconds, the unit of the token's exp claim.
        long now = System.currentTimeMillis() / 1000;
        Response<JsonObject> expired = api.getWarrantyScreenItems(token(now - 60), "B100").execute();
        // A token that expired a minute ago is refused with 401; Retrofit gives a null body for a
        // non-2xx response.
        assertEquals(401, expired.code());
        assertNull(expired.body());

        String token = token(now + 3600);
        // An unregistered bundle lists its fields with empty values.
        assertEquals("", api.getWarrantyScreenItems(token, "B100").execute().body().get("Purchase Date").getAsString());
        HashMap<String, String> fields = new HashMap<>();
        fields.put("Purchase Date", "2024-08-01");
        fields.put("Invoice No", "INV-1");
        api.registerWarrantyForBundle(token, "B100", "uid-asha", fields).execute();

        assertEquals("2024-08-01", api.getWarrantyScreenItems(token, "B100").execute().body().get("Purchase Date").getAsString());
        // The uid sent in the call is recorded as firebase-uid.
        assertEquals("uid-asha", server.received("register-warranty").get(0).get("firebase-uid").getAsString());
        fields.put("Serial No", "OTHER");
        // A second registration of B100, even with a new field, is refused with AlreadyRegistered.
        assertEquals("AlreadyRegistered", api.registerWarrantyForBundle(token, "B100", "uid-asha", fields).execute().body().get("Error").getAsString());
    }

    /**
     * Builds a JWT-shaped string: a base64url header and payload without padding, joined by dots,
     * with the fixed text sig as signature; only exp varies, e.g. expiry 1700003600 gives the
     * payload {"sub":"uid-asha","exp":1700003600}.
     */
    private static String token(long expiry) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"sub\":\"uid-asha\",\"exp\":" + expiry + "}").getBytes(StandardCharsets.UTF_8)) + ".sig";
    }
}
