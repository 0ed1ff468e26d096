/*
 * Dialog click handler that ends the owner's activity and removes its task from the recent-tasks
 * list.
 */
package co.garvitia.checko.activities;

import android.content.DialogInterface;

public final class FinishTaskClickListener implements DialogInterface.OnClickListener {
	public final SplashRootCheckObserver owner;

	public FinishTaskClickListener(SplashRootCheckObserver owner) {
		this.owner = owner;
	}

	@Override
	final public void onClick(DialogInterface dialog, int which) {
		// The pressed button index is ignored, so every dialog button does this.
		owner.activity.finishAndRemoveTask();
	}
}
