package co.garvitia.checko.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A result screen's intent as the scan pipeline opens it, and what the tests wait for. */
final class ScanExtras {

    static Intent scan(Context context, Class<?> screen) {
        return new Intent(context, screen)
                .putExtra("appOpenTime", "1700000000000")
                .putExtra("alphaNumericKey", "ACME0001")
                .putExtra("scanStatus", "qr_and_tag")
                .putExtra("onlineImageMatchingResult", "fake")
                .putExtra("3D", "not detected")
                .putExtra("latitude", "18.52")
                .putExtra("longitude", "73.85")
                .putExtra("locationType", "gps")
                .putExtra("userClick", "auto")
                .putExtra("timeTakenToScan", "4200")
                .putExtra("location_data", "{\"postalCode\":\"411038\",\"locality\":\"Pune\","
                        + "\"subAdminArea\":\"Pune District\",\"adminArea\":\"Maharashtra\",\"countryName\":\"India\"}");
    }

    /** Lets the main thread run (Retrofit's callbacks are posted to it) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
