/*
 * Dialog button handler that behaves like LoyaltyExitClickListener: it replaces LoyaltyActivity
 * with MainActivity in a cleared task.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import co.garvitia.checko.activities.LoyaltyActivity;
import co.garvitia.checko.activities.MainActivity;

public final class LoyaltyExitDialogListener implements DialogInterface.OnClickListener {

    @NonNull public final LoyaltyActivity activity;

    public LoyaltyExitDialogListener(@NonNull LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent main = new Intent(activity.getApplicationContext(),MainActivity.class);
        // The flags clear the task so MainActivity becomes its only screen; finish() ends the
        // loyalty screen as well.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(main);
        activity.finish();
    }
}
