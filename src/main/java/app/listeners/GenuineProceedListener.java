package app.listeners;

import android.content.Intent;
import android.view.View;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

/**
 * Proceeds to the third-party warranty screen with the configured company logo URL. This activity
 * is then finished, so back skips it.
 */
public final class GenuineProceedListener implements View.OnClickListener {
    public final GenuineActivity activity;

    public GenuineProceedListener(GenuineActivity genuineActivity) {
        this.activity = genuineActivity;
    }

    @Override
    public final void onClick(View view) {
        GenuineActivity genuineActivity = this.activity;
        Intent intent = new Intent(genuineActivity, ThirdPartyWarrantyScreen.class);
        intent.putExtra(
                "companyLogoUrl",
                ((App) genuineActivity.getApplicationContext()).settings().companyLogoUrl
        );
        genuineActivity.startActivity(intent);
        genuineActivity.finish();
    }
}
