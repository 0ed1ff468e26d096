/*
 * Dialog button handler that leaves the warranty flow for MainActivity, launched in a fresh task
 * so the warranty screens leave the back stack. The which argument is ignored, so any button wired
 * here acts the same.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.WarrantyActivity;

public final class WarrantyHomeDialogListener implements DialogInterface.OnClickListener {
    public final WarrantyActivity activity;

    public WarrantyHomeDialogListener(WarrantyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
