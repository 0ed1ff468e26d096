/*
 * Uploads the image files saved for each queued scan as a multipart form, then deletes the row and
 * its cache directory once the server accepts them. doWork defers the whole run while the app's
 * active thread is alive. Otherwise it walks the queue, passing each row's file names to
 * uploadScanData, which builds the request, sends it asynchronously and blocks on a latch until
 * the callback reports. When other requests are outstanding, uploadScanData skips sending, so the
 * row counts as failed and the run ends in retry.
 */
package co.garvitia.checko.worker.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.camera.MediaUtils;

import co.garvitia.checko.App;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;
import co.garvitia.checko.worker.db.ScanDataDB;

import dao.ScanDataDao;

import entity.PendingScanRow;

import app.listeners.EnumNames;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import storage.FileUtils;

import network.RequestTracker;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class TagScanDataUploadWorker extends Worker {

  public TagScanDataUploadWorker(@NonNull Context context,
      @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull @Override public final Result doWork() {
    Context context = getApplicationContext();
    App app = (App) context;
    // While that thread is running, no row is read and the whole run is retried later.
    if(app.activeThread != null && !app.activeThread.isInterrupted() && app.activeThread.isAlive()) {
      Log.e("TagScanDataUploadManagerWorker","App is active, retrying later");
      return Result.retry();
    }

    ScanDataDB scanDb = ScanDataDB.getInstance(context);
    ScanDataDao scanDataDao = scanDb.getScanDao();

    // This outer catch only sees errors from the count query, because each row has its own try
    // block inside the loop.
    try {
      int numberOfRows = scanDataDao.getPendingScanRowCount();
      Log.e("TagScanDataUploadManagerWorker", "number of rows " + numberOfRows);
      if (numberOfRows == 0) {
        Log.e("TagScanDataUploadManagerWorker","no rows to upload");
        return Result.success();
      }
      if (numberOfRows > 0) {
        // The rows that failed stay first in the table, so the next row is read past them.
        int failed = 0;
        for (int i = 0; i < numberOfRows; i++) {
          // An exception in one row, such as an interrupted await, counts as a failure for that
          // row and the loop moves on instead of failing the run.
          try {
            // A new latch is needed for each row because a CountDownLatch can only be counted down
            // once.
            CountDownLatch latch = new CountDownLatch(1);
            PendingScanRow pendingScanRequest = scanDataDao.getNextPendingScanRow(failed);
            String scanInfoId = pendingScanRequest.scanInfoId;
            String preview1Name = pendingScanRequest.preview1Name;
            String preview2Name = pendingScanRequest.preview2Name;
            String threeD1Name = pendingScanRequest.threeD1Name;
            String threeD2Name = pendingScanRequest.threeD2Name;
            String nonFlashHdName = pendingScanRequest.nonFlashHdName;
            int p1 = pendingScanRequest.p1;
            int p2 = pendingScanRequest.p2;
            int t1 = pendingScanRequest.t1;
            int t2 = pendingScanRequest.t2;
            int nf = pendingScanRequest.nf;
            if (uploadScanData(scanInfoId, preview1Name, preview2Name, threeD1Name, threeD2Name, nonFlashHdName, latch, p1,
                p2, t1, t2, nf)) {
              // The row is removed by its scanInfoId value.
              scanDataDao.deletePendingScanRow(pendingScanRequest.scanInfoId);
              Log.e("TagScanDataUploadManagerWorker", "sent and deleted");
            } else {
              failed++;
            }
          } catch (Exception e) {
            failed++;
            Log.e("TagScanDataUploadManagerWorker", "run: exception ", e);
          }
        }
        // Rows not uploaded stay queued, and WorkManager retries them after a back-off.
        if (failed > 0) {
          return Result.retry();
        }
      }
      return Result.success();
    } catch (Exception e) {
      Log.e("TagScanDataUploadManagerWorker", "run: error sending ", e);
      return Result.failure();
    }
  }

  public final boolean uploadScanData(String scanInfoId, String preview1Name, String preview2Name, String threeD1Name,
      String threeD2Name, String nonFlashHdName, CountDownLatch latch, int p1, int p2, int t1,
      int t2, int nf)
      throws InterruptedException {
    // A one-element array is used so that the callback, running on another thread, can write the
    // result that this method reads after await.
    final boolean[] success = {false};
    // The tracker is checked once per row; a non-empty set at that moment means this row is not
    // sent on this pass.
    boolean noRequestsPending = RequestTracker.getInstance().pendingRequestIds.size() == 0;
    Context context = getApplicationContext();

    // Upload only when no other requests are outstanding; otherwise wait a second and report failure
    if (noRequestsPending) {
      File internalStorageDir = context.getCacheDir();
      // Files are looked up in cacheDir/<scanInfoId>/, named from each value plus ".dat".
      File scanDir = new File(internalStorageDir, scanInfoId);
      File preview1File = FileUtils.existingOrNull(new File(scanDir, EnumNames.concat(preview1Name, ".dat")));
      File preview2File = FileUtils.existingOrNull(new File(scanDir, EnumNames.concat(preview2Name, ".dat")));
      File threeD1File = FileUtils.existingOrNull(new File(scanDir, EnumNames.concat(threeD1Name, ".dat")));
      File threeD2File = FileUtils.existingOrNull(new File(scanDir, EnumNames.concat(threeD2Name, ".dat")));
      File nonFlashHdFile = FileUtils.existingOrNull(new File(scanDir, EnumNames.concat(nonFlashHdName, ".dat")));
      // Missing files are reported to the server as "NA"
      if (preview1File == null) {
        // Only the form fields are renamed; a missing file adds no part, so a row with no files
        // left sends just its text fields.
        preview1Name = "NA";
      }
      if (preview2File == null) {
        preview2Name = "NA";
      }
      if (threeD1File == null) {
        threeD1Name = "NA";
      }
      APIInterface service = MediaUtils.createApiService();

      if (threeD2File == null) {
        threeD2Name = "NA";
      }
      if (nonFlashHdFile == null) {
        nonFlashHdName = "NA";
      }

      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      // Each file that was found becomes one part, declared as image/png whatever its .dat name,
      // under the field names preview1, preview2, threed1, threed2 and non_flash_hd.
      if (preview1File != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), preview1File);
        builder.addPart(MultipartBody.Part.createFormData("preview1", preview1File.getName(), requestFile));
      }

      if (preview2File != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), preview2File);
        builder.addPart(MultipartBody.Part.createFormData("preview2", preview2File.getName(), requestFile));
      }

      if (threeD1File != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), threeD1File);
        builder.addPart(MultipartBody.Part.createFormData("threed1", threeD1File.getName(), requestFile));
      }

      if (threeD2File != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), threeD2File);
        builder.addPart(MultipartBody.Part.createFormData("threed2", threeD2File.getName(), requestFile));
      }

      if (nonFlashHdFile != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), nonFlashHdFile);
        builder.addPart(MultipartBody.Part.createFormData("non_flash_hd", nonFlashHdFile.getName(), requestFile));
      }

      try {
        // enqueue returns at once; TagScanDataUploadCallback sets the result and releases the
        // latch when the call finishes.
        service.appDumping(scanInfoId, preview1Name, preview2Name, threeD1Name, threeD2Name, nonFlashHdName, builder.build())
            .enqueue(new TagScanDataUploadCallback(success, latch));
      } catch (IllegalStateException e) {
        Log.e("TagScanDataUploadManagerWorker", "sendScanDataToServer: exception ", e);
        success[0] = true;
        latch.countDown();
      }
    } else {
      // Example: with one request still pending, the method waits 1 s, releases the latch and
      // returns false, so the row stays queued and failed grows by one.
      Thread.sleep(1000);
      latch.countDown();
    }
    // await has no timeout, so the worker waits as long as it takes the call to reach onResponse
    // or onFailure.
    latch.await();

    // The files are removed only after a success, so a failed row keeps its files for the next
    // attempt.
    if (success[0]) {
      File dir = new File(context.getCacheDir(),scanInfoId);
      // A missing directory is skipped, so the row is still deleted.
      MediaUtils.deleteRecursively(dir);
    }
    return success[0];
  }
}
