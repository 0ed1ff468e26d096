package co.garvitia.checko.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button fired it; the button index is ignored.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
