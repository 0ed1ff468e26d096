/*
 * On click, switches the app to multi-scan mode, records the current product once in the scan
 * results, and goes back.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import app.camera.ScanMode;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.GenuineActivity;

public final class GenuineScanClickListener implements View.OnClickListener {

    @NonNull public final GenuineActivity activity;

    public GenuineScanClickListener(@NonNull GenuineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((App) activity.getApplicationContext()).setScanMode(ScanMode.MULTI_SCAN_MODE,false);


        // Entries are keyed as productCode|settings id, for example code ABC with id 7 gives
        // "ABC|7". A key already present is not added again, and scanFlag rises by one only for a
        // new key.
        if (!((App) activity.getApplicationContext()).scanMode.getResults().contains(activity.productCode + "|" + ((App) activity.getApplicationContext()).settings().id)) {
            ((App) activity.getApplicationContext()).scanMode.scanFlag++;
            ((App) activity.getApplicationContext()).scanMode.getResults().add(activity.productCode + "|" + ((App) activity.getApplicationContext()).settings().id);
        }

        activity.onBackPressed();
    }
}
