/*
 * Wraps each task and queues it in an ArrayDeque, handing the tasks one at a time to the given
 * executor; each wrapper starts the next task when its own ends.
 */
package app.serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Ensures runnables are executed in order, one at a time, not in parallel.
 */
public final class SerialExecutor implements Executor {

    public final Executor executor;
    /**
     * Holds the task handed over last, and is null once the queue has drained, which tells execute
     * to start a task at once.
     */
    public Runnable current;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void runNext() {
        if ((current = tasks.poll()) != null) executor.execute(current);
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new Runnable() { @Override  public final void run() {
            try {
                command.run();
            } finally {
                // Calling runNext in finally keeps the queue moving even when a task throws.
                runNext();
            }
        }});
        if (current == null) runNext();
    }
}
