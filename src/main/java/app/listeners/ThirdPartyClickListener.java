/*
 * Records the current product in the scan results the same way GenuineScanClickListener does, then
 * replaces GenuineActivity with the third-party warranty screen and passes it the company logo URL
 * from the app settings.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

public final class ThirdPartyClickListener implements View.OnClickListener {

    @NonNull public final GenuineActivity activity;

    public ThirdPartyClickListener(@NonNull GenuineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The productCode|id key keeps the same product from being counted twice; scanFlag grows
        // only when the key is new. Unlike the genuine-scan click, the scan mode is left
        // unchanged.
        if (!((App) activity.getApplicationContext()).scanMode.getResults().contains(activity.productCode + "|" + ((App) activity.getApplicationContext()).settings().id)) {
            ((App) activity.getApplicationContext()).scanMode.scanFlag++;
            ((App) activity.getApplicationContext()).scanMode.getResults().add(activity.productCode + "|" + ((App) activity.getApplicationContext()).settings().id);
        }

        Intent warrantyIntent = new Intent(activity, ThirdPartyWarrantyScreen.class);
        // The URL travels under the extra key "companyLogoUrl".
        warrantyIntent.putExtra("companyLogoUrl", ((App) activity.getApplicationContext()).settings().companyLogoUrl);
        activity.startActivity(warrantyIntent);
        activity.finish();
    }
}
