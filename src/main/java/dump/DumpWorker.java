package dump;

import android.content.Context;
import android.util.Log;

import co.garvitia.checko.App;
import co.garvitia.checko.worker.workers.TagScanDataUploadWorker;

/**
 * The app's dump thread: while the app runs with dumps enabled, it uploads the tag images of the
 * pending scans to app-dumping every 10 seconds, as TagScanDataUploadWorker does in the background.
 */
public final class DumpWorker extends Thread {
    public final Context context;

    public DumpWorker(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        while (!isInterrupted()) {
            // The remote config's get_dumps flag, stored by VersionChecker, turns the uploads on.
            if (((App) context).dumpsEnabled) {
                TagScanDataUploadWorker.uploadPendingRows(context);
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
