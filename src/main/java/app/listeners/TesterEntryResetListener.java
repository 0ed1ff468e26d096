package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import co.garvitia.checko.activities.TesterEntryActivity;

/**
 * Dialog reset handler that writes -1 as uniqueScansCount, then starts the supplied intent.
 */
public final class TesterEntryResetListener implements DialogInterface.OnClickListener {
    public final TesterEntryActivity activity;
    public final SharedPreferences.Editor editor;
    public final Intent intent;

    public TesterEntryResetListener(
            TesterEntryActivity activity,
            SharedPreferences.Editor editor,
            Intent intent
    ) {
        this.activity = activity;
        this.editor = editor;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.editor.putInt("uniqueScansCount", -1);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // started activity already sees -1.
        this.editor.apply();
        this.activity.startActivity(this.intent);
    }
}
