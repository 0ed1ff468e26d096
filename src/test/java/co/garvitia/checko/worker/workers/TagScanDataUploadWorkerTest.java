/*
 * Checks that TagScanDataUploadWorker leaves its queue alone while RequestTracker lists a pending
 * match-image call: with a scan's cache folder and pending row in place, doWork asks for a retry,
 * nothing reaches app-dumping, and the row stays.
 */
package co.garvitia.checko.worker.workers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import co.garvitia.checko.worker.db.ScanDataDB;

import entity.PendingScanRow;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import network.RequestTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TagScanDataUploadWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uploadsWaitWhileAnImageMatchIsInFlight() throws Exception {
        // A folder named after the scan id holding a .dat file named after preview1Name, the
        // layout DumpWorkerTest also uses for files to upload.
        File folder = new File(context.getCacheDir(), "scan1");
        folder.mkdirs();
        Files.write(new File(folder, "p1.dat").toPath(), new byte[] {1, 2, 3});
        PendingScanRow row = new PendingScanRow();
        row.scanInfoId = "scan1";
        row.preview1Name = "p1";
        ScanDataDB.getInstance(context).getScanDao().insertPendingScanRow(row);
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                null, null, null, null);

        LocalServer server = LocalServer.start();
        // Marks an image match as in flight; the tracker's instance is shared, so the id is
        // removed in finally.
        RequestTracker.getInstance().pendingRequestIds.add("match-image");
        try {
            assertEquals(Result.retry(), new TagScanDataUploadWorker(context, parameters).doWork());
            assertEquals(0, server.received("app-dumping").size());
        } finally {
            RequestTracker.getInstance().pendingRequestIds.remove("match-image");
            server.stop();
        }
        // The row is still queued for a later run.
        assertEquals(1, ScanDataDB.getInstance(context).getScanDao().getPendingScanRowCount());
    }
}
