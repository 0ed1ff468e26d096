package app.listeners;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses its own dialog.
 */
public final class ErrorDismissListener
    implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
