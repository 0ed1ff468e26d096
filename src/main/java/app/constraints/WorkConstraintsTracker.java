package app.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Manages the constraint controllers, which track the overall constraint state.
 */
public final class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

	public static final int FIRST_INDEX;
	public static final String TAG;

	public final ConstraintController<?>[] controllers;

	public final WorkConstraintsCallback callback;
	public final Object lock;

	static {
		FIRST_INDEX = 0;
		TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
	}

	public WorkConstraintsTracker(
			Context context,
			TaskExecutor executor,
			WorkConstraintsCallback callback) {
		Context appContext = context.getApplicationContext();
		this.callback = callback;
		controllers = new ConstraintController<?>[]{
				new BatteryChargingController(appContext,  executor),
				new BatteryNotLowController(appContext,  executor),
				new StorageNotLowController(appContext,  executor),
				new NetworkConnectedController(appContext,  executor),
				new NetworkUnmeteredController(appContext,  executor),
				new NetworkNotRoamingController(appContext,  executor),
				new NetworkMeteredController(appContext,  executor)
		};
		lock = new Object();
	}

	/**
	 * @param workSpecId The work spec identifier
	 * @return {@code true} If the work spec is not currently constrained
	 */
	public final boolean canScheduleWork(String workSpecId) {
		// One lock covers every controller read and write, so a check never sees a replace or
		// reset half done.
		synchronized (lock) {
			for (ConstraintController<?> controller : controllers) {
				// Work is held back only when all three hold: a non-null value, isConstrained(value)
				// true, and the id among the controller's work specs; a null value never constrains.
				boolean controllerConstrained =
						controller.isWorkSpecConstrained(workSpecId);
				if (controllerConstrained) {
					Logger logger = Logger.get();
					logger.debug(TAG,
							String.format("Work %s constrained by %s", workSpecId,
							controller.getClass().getSimpleName()));
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Replaces the set of work specs that can be tracked.
	 *
	 * @param workSpecs The new {@link Collection} of work specs
	 */
	public final void replaceWorkSpecs(Collection workSpecs) {
		synchronized (lock) {
			// Clears each callback (reporting the current value to null) before handing over the new
			// specs, then sets it back to this; a report runs only when the callback actually changes.
			for (ConstraintController controller : controllers) {
				controller.setCallback(null);
			}
			for (ConstraintController controller : controllers) {
				controller.replace(workSpecs);
			}
			for (ConstraintController controller : controllers) {
				controller.setCallback(this);
			}
		}
	}

	/** Resets the tracked work specs. All specs will now be unconstrained. */
	public final void reset() {
		synchronized (lock) {
			for (ConstraintController<?> controller : controllers) {
				controller.reset();
			}
		}
	}

	@Override
	public final void onConstraintMet(List<String> workSpecIds) {
		synchronized (lock) {
			List<String> unconstrained = new ArrayList<>();
			for (String workSpecId : workSpecIds) {
				if (canScheduleWork(workSpecId)) {
					unconstrained.add(workSpecId);
				}
			}
			if (callback != null) {
				callback.onAllConstraintsMet(unconstrained);
			}
		}
	}

	@Override
	public final void onConstraintNotMet(List<String> workSpecIds) {
		synchronized (lock) {
			if (callback != null) {
				callback.onAllConstraintsNotMet(workSpecIds);
			}
		}
	}
}
