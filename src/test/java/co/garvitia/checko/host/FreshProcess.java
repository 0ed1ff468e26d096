package co.garvitia.checko.host;

import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.worker.db.ScanDataDB;

/**
 * The host's part that Robolectric leaves out: each test's app starts in a process of its own. The
 * threads that an earlier test's app started (the upload and dump threads, which run until they are
 * interrupted) end, the databases it opened are closed and forgotten and CameraX is shut down, before this test's app starts.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final Set<String> APP_THREADS = Set.of("app.upload.ImageUploader", "dump.DumpWorker");

    @Override
    public void onSetupApplicationState() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (APP_THREADS.contains(thread.getClass().getName())) stop(thread);
        }
        if (HistoryDB.INSTANCE != null) HistoryDB.INSTANCE.close();
        HistoryDB.INSTANCE = null;
        if (ScanDataDB.instance != null) ScanDataDB.instance.close();
        ScanDataDB.instance = null;
        if (DebugDumpsDatabase.instance != null) DebugDumpsDatabase.instance.close();
        DebugDumpsDatabase.instance = null;
        // CameraX, which keeps the first app's context and its camera threads for the process
        if (Looper.getMainLooper() != null) {
            try {
                ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Interrupts the thread until it ends: one waiting for an answer takes another interrupt to reach its loop's end. */
    public static void stop(Thread thread) {
        try {
            for (int i = 0; i < 300 && thread.isAlive(); i++) {
                thread.interrupt();
                thread.join(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thread.isAlive()) throw new IllegalStateException(thread.getName() + " does not end when interrupted");
    }
}
