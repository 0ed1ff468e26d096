/*
 * Handles a dialog button by closing the dialog, then starting MainActivity as the root of a
 * cleared task and finishing the controller's activity.
 */
package app.camera;

import android.content.DialogInterface;
import android.content.Intent;

import co.garvitia.checko.activities.MainActivity;

/**
 * Dialog listener that dismisses the dialog and restarts {@link MainActivity} in a new, cleared task.
 */
public final class RestartDialogListener implements DialogInterface.OnClickListener {
    public final CameraController owner;

    public RestartDialogListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraController controller = owner;
        dialog.dismiss();
        Intent intent = new Intent(controller.activity, MainActivity.class);
        // CLEAR_TASK requires NEW_TASK here; together they discard the activities already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        controller.activity.startActivity(intent);
        controller.activity.finish();
    }
}
