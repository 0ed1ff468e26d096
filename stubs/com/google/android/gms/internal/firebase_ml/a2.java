package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase ML's task executor (internal; not served): {@code b()} is the instance,
 * {@code a(callable)} runs the callable on the background executor and gives its result as a Task;
 * {@code o} is its lock.
 */
public final class a2 {
    public static final Object o = new Object();
    private static final a2 INSTANCE = new a2();

    public static a2 b() {
        return INSTANCE;
    }

    public <T> Task<T> a(Callable<T> callable) {
        return Tasks.call(c2_2.INSTANCE, callable);
    }
}
