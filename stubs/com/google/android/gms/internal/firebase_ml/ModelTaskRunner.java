package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase ML's model task runner (internal; not served): runs each operation on one
 * background thread and gives its result as a Task.
 */
public final class ModelTaskRunner {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public <T, I> Task<T> run(ModelOperation<T, I> operation, I input) {
        return Tasks.call(EXECUTOR, () -> operation.run(input));
    }
}
