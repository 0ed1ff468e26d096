package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import app.requests.ScanRequest;

import co.garvitia.checko.worker.db.ScanDataDB;

/**
 * Keeps the scan reports that could not be sent in scandata, where SendToServerWorker finds them.
 */
public final class AuthHelper {

    public static void handleFailure(ScanRequest scanRequest, Context context) {
        storeRequest(scanRequest, context);
    }

    public static void storeRequest(ScanRequest scanRequest, Context context) {
        ScanDataDB.getInstance(context).getScanDao().insertScanRequest(scanRequest);
    }

    /** The signed-in user's ID token, "" when there is none. */
    public static String getToken(Context context) {
        return context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token-key", "");
    }

    /** Whether a token is stored and has not expired. */
    public static boolean isTokenValid(Context context) {
        SharedPreferences token = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return !token.getString("token-key", "").isEmpty() && token.getLong("token-expiry", 0) > System.currentTimeMillis();
    }
}
