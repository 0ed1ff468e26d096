package com.google.android.gms.internal.firebase_ml;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase ML's task of one model run (internal; not served): runs the operation on the
 * input, then gives the resource back to the runner's manager as idle.
 */
public final class ModelTask<T, I> implements Callable<T> {
    private final ModelTaskRunner runner;
    private final Object resource;
    private final ModelOperation<T, I> operation;
    private final I input;

    public ModelTask(ModelTaskRunner runner, Object resource, ModelOperation<T, I> operation, I input) {
        this.runner = runner;
        this.resource = resource;
        this.operation = operation;
        this.input = input;
    }

    @Override
    public T call() {
        try {
            return operation.run(input);
        } finally {
            synchronized (runner.resourceManager) {
                runner.resourceManager.idleResources.add(resource);
            }
        }
    }
}
