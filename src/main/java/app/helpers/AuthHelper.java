package app.helpers;

import android.content.Context;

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
}
