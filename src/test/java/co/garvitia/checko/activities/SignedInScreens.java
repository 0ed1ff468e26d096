package co.garvitia.checko.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the sign-in, warranty and loyalty tests share: waiting for the server, the texted code, a stored token. */
final class SignedInScreens {
    private SignedInScreens() {
    }

    /** Lets the main thread run (Retrofit calls back there, as on a device) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The last verification code texted to the number, as the phone received it. */
    static String textedCode(String phoneNumber) {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuthSms");
        for (int i = sms.size() - 1; i >= 0; i--) {
            Matcher code = Pattern.compile("SMS to " + Pattern.quote(phoneNumber) + ": (\\d{6}) ").matcher(sms.get(i).msg);
            if (code.find()) return code.group(1);
        }
        throw new AssertionError("no code texted to " + phoneNumber);
    }

    /** A sign-in token as LoginVerifyCallback stores it, valid for an hour, and the user's uid. */
    static void signIn(Context context, String uid) {
        long now = System.currentTimeMillis();
        String claims = "{\"sub\":\"" + uid + "\",\"exp\":" + (now / 1000 + 3600) + "}";
        String token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token-key", token).putLong("token-expiry", now + 3300_000).apply();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("userFirebaseUID", uid).putString("userPhoneNumber", "+919800000001").apply();
    }
}
