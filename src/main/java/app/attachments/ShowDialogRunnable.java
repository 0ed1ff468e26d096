/*
 * Shows the dialog that a builder describes when run, so callers can post the show to the UI
 * thread.
 */
package app.attachments;

import android.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder builder;

    public ShowDialogRunnable(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.show();
    }
}
