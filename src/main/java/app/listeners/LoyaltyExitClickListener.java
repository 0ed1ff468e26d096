/*
 * Dialog button handler that leaves LoyaltyActivity for MainActivity, so back cannot return to the
 * loyalty screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import co.garvitia.checko.activities.LoyaltyActivity;
import co.garvitia.checko.activities.MainActivity;

public final class LoyaltyExitClickListener implements DialogInterface.OnClickListener {

    @NonNull public final LoyaltyActivity activity;

    public LoyaltyExitClickListener(@NonNull LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent main = new Intent(activity.getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task before MainActivity starts; finish()
        // then ends this activity.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(main);
        activity.finish();
    }
}
