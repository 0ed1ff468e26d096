package app.constraints;

import android.content.Context;

import java.util.Collection;

import t2.h_2;

import z2.e;
import z2.f_2;
import z2.g_2;

/**
 * Manages the constraint controllers, which track the overall constraint state.
 */
public final class WorkConstraintsTracker implements z2.c_2.a_2 {

	public static final int FIRST_INDEX;

	public final z2.c_2<?>[] controllers;

	public final y2.c_2 config;
	public final Object lock;

	static {
		FIRST_INDEX = 0;
		h_2.e("WorkConstraintsTracker");
	}

	public WorkConstraintsTracker(
			Context context,
			f3.a_2 executor,
			y2.c_2 config) {
		Context appContext = context.getApplicationContext();
		this.config = config;
		controllers = new z2.c_2<?>[]{
				new z2.a_2(appContext,  executor, 0),
				new z2.b_2(appContext,  executor),
				new z2.a_2(appContext,  executor, 1),
				new z2.d_2(appContext,  executor),
				new g_2(appContext,  executor),
				new f_2(appContext,  executor),
				new e(appContext,  executor)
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
			for (z2.c_2 controller : controllers) {
				Object currentValue = controller.b;
				// Work is held back only when all three hold: a non-null value, c(value) true, and
				// the id in controller.a; a null value never constrains.
				boolean controllerConstrained =
						currentValue != null && controller.c(currentValue)
								&& controller.a.contains(workSpecId);
				if (controllerConstrained) {
					h_2 logger = h_2.c();
					String.format("Work %s constrained by %s", workSpecId,
							controller.getClass().getSimpleName());
					logger.a();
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
			// Clears each d and calls e(null, b) before handing over the new specs, then restores
			// d to this; e runs only when d actually changes.
			for (z2.c_2 controller : controllers) {
				if (controller.d != null) {
					controller.d = null;
					controller.e(null, controller.b);
				}
			}
			for (z2.c_2 controller : controllers) {
				controller.d(workSpecs);
			}
			for (z2.c_2 controller : controllers) {
				if (controller.d != this) {
					controller.d = this;
					controller.e(this, controller.b);
				}
			}
		}
	}

	/** Resets the tracked work specs. All specs will now be unconstrained. */
	public final void reset() {
		synchronized (lock) {
			for (z2.c_2 controller : controllers) {
				if (!controller.a.isEmpty()) {
					controller.a.clear();
					a3.d_2 tracker = controller.c;
					// Takes tracker.c while holding lock, so these two locks are always taken in
					// that order here.
					synchronized (tracker.c) {
						// tracker.d() runs only when this removal leaves tracker.d empty.
						if (tracker.d.remove(controller)) {
							if (tracker.d.isEmpty()) {
								tracker.d();
							}
						}
					}
				}
			}
		}
	}
}
