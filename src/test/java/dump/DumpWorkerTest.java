/*
 * Runs DumpWorker with dumps enabled on the App against LocalServer, and waits until the
 * pending-scan table is empty. One scan has a cache folder holding two of its five images; the
 * other has no folder. The test expects a single app-dumping upload with scan1's two files and NA
 * for the image names absent on disk, scan2 dropped without an upload, and scan1's folder deleted.
 */
package dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import co.garvitia.checko.App;
import co.garvitia.checko.host.FreshProcess;
import co.garvitia.checko.worker.db.ScanDataDB;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dao.ScanDataDao;

import entity.PendingScanRow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DumpWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * All five image names are set; which ones are uploaded depends on which files exist.
     */
    private static PendingScanRow row(String scanInfoId) {
        PendingScanRow row = new PendingScanRow();
        row.scanInfoId = scanInfoId;
        row.preview1Name = "p1";
        row.preview2Name = "p2";
        row.threeD1Name = "t1";
        row.threeD2Name = "t2";
        row.nonFlashHdName = "nf";
        return row;
    }

    @Test
    public void tagImagesArriveAsOneUploadAndAScanWithoutCacheFolderIsDropped() throws Exception {
        File folder = new File(context.getCacheDir(), "scan1");
        folder.mkdirs();
        Files.write(new File(folder, "p1.dat").toPath(), new byte[] {1, 2, 3});
        // Only p1 and t2 exist; t2.dat's 2 bytes come back as size 2.
        Files.write(new File(folder, "t2.dat").toPath(), new byte[] {4, 5});
        ScanDataDao dao = ScanDataDB.getInstance(context).getScanDao();
        dao.insertPendingScanRow(row("scan1"));
        // Its cache folder is gone: there is nothing to upload
        dao.insertPendingScanRow(row("scan2"));

        ((App) context).dumpsEnabled = true;
        LocalServer server = LocalServer.start();
        DumpWorker dumpWorker = new DumpWorker(context);
        try {
            dumpWorker.start();
            // Polls up to 100 times, each idling the main looper by 100 ms and sleeping 100 ms, so
            // it gives up after about 10 s, and stops early once both rows are gone.
            for (int i = 0; i < 100 && dao.getPendingScanRowCount() > 0; i++) {
                // the upload's callback comes on the main thread, as on a device
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // idleFor only advances the looper's clock; the real sleep lets the worker's own
                // thread and the HTTP exchange progress.
                Thread.sleep(100);
            }
            List<JsonObject> uploads = server.received("app-dumping");
            assertEquals(1, uploads.size());
            JsonObject first = uploads.get(0);
            assertEquals("scan1", first.get("scan_id").getAsString());
            assertEquals("p1", first.get("preview_image_1_filename").getAsString());
            // p2.dat is missing, so its name is sent as NA.
            assertEquals("NA", first.get("preview_image_2_filename").getAsString());
            assertEquals("t2", first.get("threed_hd_image2_filename").getAsString());
            JsonArray files = first.getAsJsonArray("files");
            assertEquals(2, files.size());
            // Files are listed in image order, preview1 before threed2.
            assertEquals("preview1", files.get(0).getAsJsonObject().get("field").getAsString());
            assertEquals("threed2", files.get(1).getAsJsonObject().get("field").getAsString());
            assertEquals(2, files.get(1).getAsJsonObject().get("size").getAsInt());
        } finally {
            // Stopped in finally, before the server, even when an assertion fails.
            FreshProcess.stop(dumpWorker);
            server.stop();
        }
        assertEquals(0, dao.getPendingScanRowCount());
        // The folder is deleted once its upload is done.
        assertFalse(folder.exists());
    }
}
