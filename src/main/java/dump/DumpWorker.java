package dump;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import co.garvitia.checko.App;
import co.garvitia.checko.worker.workers.TagScanDataUploadWorker;

import java.util.Collections;
import java.util.UUID;

/**
 * The app's dump thread: while the app runs with dumps enabled, it uploads the tag images of the
 * pending scans to app-dumping every 10 seconds, running TagScanDataUploadWorker's own work here
 * rather than waiting for WorkManager.
 */
public final class DumpWorker extends Thread {
    public final Context context;
    public final TagScanDataUploadWorker uploads;

    public DumpWorker(Context context) {
        this.context = context;
        this.uploads = new TagScanDataUploadWorker(context, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, null, null, null));
    }

    @Override
    public final void run() {
        while (!isInterrupted()) {
            // The remote config's get_dumps flag, stored by VersionChecker, turns the uploads on.
            if (((App) context).dumpsEnabled) {
                uploads.doWork();
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                Log.e("DumpWorker", "run: interrupted ", e);
                // Stays marked as interrupted, so the loop ends and App's starter replaces the thread.
                interrupt();
            }
        }
    }
}
