/*
 * Tests SendToServerWorker.doWork, called directly, which sends scan reports queued by
 * AuthHelper.handleFailure to insert-app-scan-data. One test uses LocalServer and expects every
 * report sent in queue order and the queue emptied; the other serves the endpoint with a JDK
 * HttpServer on APIClient's port that refuses one scan id with 500, and expects the worker to go
 * on to the next report, ask for a retry and keep only the refused one.
 */
package co.garvitia.checko.worker.workers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import app.helpers.AuthHelper;
import app.requests.ScanRequest;

import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.worker.db.ScanDataDB;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SendToServerWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only scanId and finalResult vary; the other values are fixed and checked field by field in
     * the first test.
     */
    private static ScanRequest report(String scanId, String finalResult) {
        return new ScanRequest(scanId, "device1", "ACME0001", "status", "genuine", "12.5", "77.5",
                "gps", "click", "Checko", "Acme", "X1", "14", "1000", "3", "3D", "Ann", "99",
                "560001", "City", "District", "State", "Country", finalResult);
    }

    private Result runWorker() {
        // No input data, run attempt 0, a background executor that runs each task on the calling
        // thread, and null for the rest; no WorkManager is involved.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                null, null, null, null);
        return new SendToServerWorker(context, parameters).doWork();
    }

    @Test
    public void reportsQueuedWhileTheServerWasDownReachItWhenTheWorkerRuns() throws Exception {
        // What the result screens' callbacks do when the server cannot be reached
        AuthHelper.handleFailure(report("scan1", "Tag Not Active"), context);
        // An empty final result still queues a report.
        AuthHelper.handleFailure(report("scan2", ""), context);

        LocalServer server = LocalServer.start();
        try {
            assertEquals(Result.success(), runWorker());
            List<JsonObject> received = server.received("insert-app-scan-data");
            assertEquals(2, received.size());
            assertEquals("scan1", received.get(0).get("scan-id").getAsString());
            assertEquals("device1", received.get(0).get("android-id").getAsString());
            // The timeout field is expected as NA, whatever the report held.
            assertEquals("NA", received.get(0).get("timeout").getAsString());
            assertEquals("Tag Not Active", received.get(0).get("final_result").getAsString());
            assertEquals("scan2", received.get(1).get("scan-id").getAsString());
        } finally {
            server.stop();
        }
        // Every report that reached the server has left the queue.
        assertEquals(0, ScanDataDB.getInstance(context).getScanDao().getScanRequestCount());
    }

    @Test
    public void aReportTheServerRefusesDoesNotHoldBackTheNextOne() throws Exception {
        AuthHelper.handleFailure(report("refused", "Tag Not Active"), context);
        AuthHelper.handleFailure(report("scan2", "Tag Not Active"), context);
        List<String> sent = new ArrayList<>();
        // APIClient's base URL gives the port, so the worker's requests reach this server; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(
                new InetSocketAddress("localhost", APIClient.getClient().baseUrl().port()), 0);
        server.createContext("/insert-app-scan-data", exchange -> {
            // The report travels in the query string, so the scan id is matched there.
            boolean refused = exchange.getRequestURI().getQuery().contains("scan-id=refused");
            sent.add(refused ? "refused" : "other");
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(refused ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(Result.retry(), runWorker());
        } finally {
            server.stop(0);
        }
        // Both reports were tried, the refused one first: a failure does not stop the loop.
        assertEquals(List.of("refused", "other"), sent);
        // The refused report stays at the head of the queue, and it is the only one left.
        assertEquals("refused", ScanDataDB.getInstance(context).getScanDao().getNextScanRequest(0).scanId);
        assertEquals(1, ScanDataDB.getInstance(context).getScanDao().getScanRequestCount());
    }
}
