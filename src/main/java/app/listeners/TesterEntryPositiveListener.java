package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import co.garvitia.checko.activities.TesterEntryActivity;

/**
 * Dialog confirm handler that stores the typed number as uniqueScansCount, then starts the
 * supplied intent.
 */
public final class TesterEntryPositiveListener implements DialogInterface.OnClickListener {
    public final TesterEntryActivity activity;
    public final EditText input;
    public final SharedPreferences.Editor editor;
    public final Intent intent;

    public TesterEntryPositiveListener(
            TesterEntryActivity activity,
            EditText input,
            SharedPreferences.Editor editor,
            Intent intent
    ) {
        this.activity = activity;
        this.input = input;
        this.editor = editor;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Integer.parseInt throws NumberFormatException for empty, non-numeric or out-of-int-range
        // text. In that case nothing is saved and the intent is not started.
        try {
            int count = Integer.parseInt(this.input.getText().toString());
            this.editor.putInt("uniqueScansCount", count);
            this.editor.apply();
            this.activity.startActivity(this.intent);
        } catch (NumberFormatException e) {
            // not a number: the dialog closes with nothing saved
        }
    }
}
