/*
 * Handles a dialog confirmation in WarrantyActivity by starting MainActivity with NEW_TASK and
 * CLEAR_TASK. This discards the current task, warranty screen included, without calling finish,
 * and the pressed button does not matter.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.WarrantyActivity;

public final class WarrantyOkDialogListener implements DialogInterface.OnClickListener {
    public final WarrantyActivity activity;

    public WarrantyOkDialogListener(WarrantyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
