package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase ML's task executor (internal; not served): submit(callable) runs the callable on
 * the background executor and gives its result as a Task; LOCK is its lock.
 */
public final class MlTaskExecutor {
    public static final Object LOCK = new Object();
    private static final MlTaskExecutor INSTANCE = new MlTaskExecutor();

    public static MlTaskExecutor getInstance() {
        return INSTANCE;
    }

    public <T> Task<T> submit(Callable<T> callable) {
        return Tasks.call(BackgroundExecutor.INSTANCE, callable);
    }
}
