/*
 * Runs the phone sign-in flow of LoginActivity against a LocalServer started for each test, with
 * Firebase signed out first. Each test opens the screen with a caller extra, then acts as the
 * user: types the number, gets the code from textedCode and verifies. The customer check then
 * decides the outcome. An unknown customer goes to SignUpActivity, a known one to the caller's
 * screen (warranty or loyalty), and an error record fails the sign-in. waitFor polls because
 * verification and server calls finish off the main thread.
 */
package co.garvitia.checko.activities;

import static co.garvitia.checko.activities.SignedInScreens.textedCode;
import static co.garvitia.checko.activities.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.prefs.PreferencesProvider;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalServer server;
    private Application app;
    /**
     * Kept so the sign-up test can take this same activity through pause, stop, restart and
     * resume.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws IOException {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity open(String caller) {
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("caller", caller)).setup();
        return controller.get();
    }

    /** Types the number, has the code texted and types it, as a user does. */
    private static void signIn(LoginActivity login, String number) {
        // The number is typed without a country code. The code is looked up under "+91" plus the
        // number, which is also the form sent to the server.
        login.phoneNumberField.setText(number);
        login.startVerificationButton.performClick();
        // Idling lets the verification request post its result, so a code exists before textedCode
        // is asked.
        shadowOf(Looper.getMainLooper()).idle();
        login.verificationCodeField.setText(textedCode("+91" + number));
        login.verifyPhoneButton.performClick();
    }

    private static String startedScreen(LoginActivity login) {
        // peek leaves the intent queued, so waitFor can poll it and the test can still take it
        // afterwards.
        Intent next = shadowOf(login).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newNumberIsRefusedAWrongCodeSignsUpAndOpensTheWarrantyScreenWithAToken() throws InterruptedException {
        LoginActivity login = open("warranty");
        login.phoneNumberField.setText("9800000011");
        login.startVerificationButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String code = textedCode("+919800000011");
        // Uses any code but the texted one: 123456, or 654321 if the texted code happens to be
        // 123456.
        login.verificationCodeField.setText(code.equals("123456") ? "654321" : "123456");
        login.verifyPhoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid code.", login.verificationCodeField.getError().toString());
        // A wrong code shows an error on the field and signs no user in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        login.verificationCodeField.setText(code);
        login.verifyPhoneButton.performClick();
        // With the right code and no customer record, the next screen is sign-up, which carries
        // the caller on.
        waitFor(() -> startedScreen(login) != null);
        Intent signUpIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());
        assertEquals("warranty", signUpIntent.getStringExtra("caller"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        signUp.addressInput.setText("4 Hill Road");
        signUp.emailInput.setText("ravi@example.com");
        // The user name is still empty, so sign-up is refused with a toast. The first
        // register-customer request read below is the one with the name.
        signUp.signUpButton.performClick();
        assertEquals("All the fields are required.", ShadowToast.getTextOfLatestToast());
        signUp.userNameInput.setText("Ravi");
        signUp.signUpButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The registered body carries the Firebase uid and the full +91 number.
        JsonObject customer = server.received("register-customer").get(0).getAsJsonObject("body");
        assertEquals("Ravi", customer.get("userName").getAsString());
        assertEquals(uid, customer.get("userFirebaseUID").getAsString());
        assertEquals("+919800000011", customer.get("userPhoneNumber").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signUp.isFinishing());

        // back on the sign-in screen: the profile is complete, the token is fetched and stored
        controller.pause().stop().restart().resume();
        // Restarting the sign-in screen makes it check the customer again. It now finds the
        // profile and opens the caller's screen.
        waitFor(() -> startedScreen(login) != null);
        assertEquals(WarrantyActivity.class.getName(), startedScreen(login));
        SharedPreferences token = app.getSharedPreferences("token", Context.MODE_PRIVATE);
        // The token's payload is its second dot-separated part, base64url-decoded into JSON
        // claims. sub must be the uid and exp, in seconds, in the future, while token-expiry is
        // stored in milliseconds.
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(
                token.getString("token-key", "").split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(uid, claims.get("sub").getAsString());
        assertTrue(claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000);
        assertTrue(token.getLong("token-expiry", 0) > System.currentTimeMillis());
    }

    @Test
    public void knownCustomerGoesStraightOnAfterSigningOutAndInAgain() throws InterruptedException {
        LoginActivity login = open("loyalty");
        signIn(login, "9800000012");
        waitFor(() -> startedScreen(login) != null);
        // Drains the sign-up intent from the first sign-in, so the later check sees only the new
        // start.
        shadowOf(login).getNextStartedActivity();
        // the number's account signs up elsewhere meanwhile
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        JsonObject profile = new JsonObject();
        profile.addProperty("userName", "Meera");
        profile.addProperty("userAddress", "7 Lake View");
        profile.addProperty("userEmail", "meera@example.com");
        profile.addProperty("userFirebaseUID", uid);
        profile.addProperty("userPhoneNumber", "+919800000012");
        // Writing the profile straight into the server's customers data makes this uid a known
        // customer before the second sign-in.
        server.data().getAsJsonObject("customers").add(uid, profile);

        assertEquals(View.VISIBLE, login.signedInButtons.getVisibility());
        // Sign-out clears the Firebase user and the stored uid, and shows the number fields again.
        login.signOutButton.performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(PreferencesProvider.getPreferences(app).contains("userFirebaseUID"));
        assertEquals(View.VISIBLE, login.phoneAuthFields.getVisibility());

        signIn(login, "9800000012");
        waitFor(() -> startedScreen(login) != null);
        assertEquals(LoyaltyActivity.class.getName(), startedScreen(login));
        // The profile's name is copied into preferences on sign-in.
        assertEquals("Meera", PreferencesProvider.getPreferences(app).getString("userName", ""));
        // Signing in again with the same number gives the same Firebase uid.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void anotherErrorFromTheCustomerCheckFailsTheSignInInsteadOfAskingAgain() throws InterruptedException {
        LoginActivity login = open("warranty");
        signIn(login, "9800000013");
        waitFor(() -> startedScreen(login) != null);
        shadowOf(login).getNextStartedActivity();
        // A record holding an Error of "Blocked" makes the customer check fail, rather than
        // counting as a missing customer.
        JsonObject blocked = new JsonObject();
        blocked.addProperty("Error", "Blocked");
        server.data().getAsJsonObject("customers").add(FirebaseAuth.getInstance().getCurrentUser().getUid(), blocked);
        login.signOutButton.performClick();

        signIn(login, "9800000013");
        waitFor(() -> app.getString(co.garvitia.checko.R.string.status_sign_in_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, a short sleep and idle give any late screen start time to
        // happen. None must, and the Error key must not be stored.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedScreen(login));
        assertFalse(PreferencesProvider.getPreferences(app).contains("Error"));
    }

    @Test
    public void tooManyCodesForANumberShowQuotaExceeded() {
        LoginActivity login = open("warranty");
        login.phoneNumberField.setText("9800000014");
        login.startVerificationButton.performClick();
        // One start and five resends make six code requests for the same number. By the last, the
        // quota error shows in a snackbar along with the verification-failed toast.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            login.resendButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = login.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Quota exceeded.", snackbar.getText().toString());
        assertEquals(app.getString(co.garvitia.checko.R.string.status_verification_failed), ShadowToast.getTextOfLatestToast());
    }
}
