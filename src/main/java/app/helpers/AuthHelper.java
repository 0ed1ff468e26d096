package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.requests.ScanRequest;

import co.garvitia.checko.activities.LoginActivity;
import co.garvitia.checko.worker.db.ScanDataDB;

/**
 * Keeps the scan reports that could not be sent in scandata, where SendToServerWorker finds them.
 */
public final class AuthHelper {

    public static void handleFailure(ScanRequest scanRequest, Context context) {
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

    /**
     * Without a valid token, opens the login for the caller (the screen it returns to) and closes
     * the activity. True when it did, so the screen shows nothing of its own.
     */
    public static boolean loginFirst(Activity activity, String caller) {
        if (isTokenValid(activity)) return false;
        Intent login = new Intent(activity, LoginActivity.class);
        login.putExtra("caller", caller);
        activity.startActivity(login);
        activity.finish();
        return true;
    }
}
