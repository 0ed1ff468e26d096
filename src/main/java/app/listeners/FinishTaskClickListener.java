/*
 * Dialog button handler for the root-detection alert: it closes the owner's MainActivity and
 * removes its task from recents, ignoring which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class FinishTaskClickListener implements DialogInterface.OnClickListener {

    @NonNull public final RootCheckObserver owner;

    public FinishTaskClickListener(@NonNull RootCheckObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finishAndRemoveTask();
    }
}
