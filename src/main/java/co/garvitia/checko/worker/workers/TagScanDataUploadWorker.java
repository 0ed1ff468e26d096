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
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads the cached .dat files of each pending row together with its field values, then deletes
 * the row and its cache directory on success.
 */
public class TagScanDataUploadWorker extends Worker {

  public TagScanDataUploadWorker(@NonNull Context context,
      @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull @Override public final Result doWork() {
    Context context = getApplicationContext();
    // The application context must be App, or the cast throws ClassCastException.
    App app = (App) context;
    // While the app's active thread is alive and not interrupted, the work is deferred with retry
    // instead of running alongside it.
    if(app.activeThread != null && !app.activeThread.isInterrupted() && app.activeThread.isAlive()) {
      Log.e("TagScanDataUploadManagerWorker","App is active, retrying later");
      return Result.retry();
    }

    ScanDataDB scanDb = ScanDataDB.getInstance(context);
    ScanDataDao scanDataDao = scanDb.getScanDao();

    try {
      // The count is read once, so the loop runs exactly that many times.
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
          // A failure on one row is logged and skipped, leaving that row queued while the loop
          // continues.
          try {
            // Every path in uploadScanData counts this latch down exactly once, so a fresh latch
            // is needed per row.
            CountDownLatch latch = new CountDownLatch(1);
            PendingScanRow pendingScanRequest = scanDataDao.getNextPendingScanRow(failed);
            String makeModel = pendingScanRequest.makeModel;
            String tagId = pendingScanRequest.tagId;
            String cardime = pendingScanRequest.cardTime;
            String lowtime = pendingScanRequest.lowTime;
            String resetime = pendingScanRequest.resetTime;
            String fishtime = pendingScanRequest.fishTime;
            int id = pendingScanRequest.id;
            int appId = pendingScanRequest.appId;
            int uid = pendingScanRequest.uid;
            int userType = pendingScanRequest.userType;
            int snackbarDisplayed = pendingScanRequest.snackbarDisplayed;
            if (uploadScanData(makeModel, tagId, cardime, lowtime, resetime, fishtime, latch, id,
                appId, uid, userType, snackbarDisplayed)) {
              // The row is removed by its makeModel value.
              scanDataDao.deletePendingScanRow(pendingScanRequest.makeModel);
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

  public final boolean uploadScanData(String makeModel, String tagId, String cardTime, String lowTime,
      String resetTime, String fishTime, CountDownLatch latch, int id, int appId, int uid,
      int userType, int snackbarDisplayed)
      throws InterruptedException {
    final boolean[] success = {false};
    // True only when RequestTracker holds no outstanding requests.
    boolean isConnected = RequestTracker.getInstance().requests.size() == 0;
    Context context = getApplicationContext();

    // Upload only when no other requests are outstanding; otherwise wait a second and report failure
    if (isConnected) {
      File internalStorageDir = context.getCacheDir();
      // Files are looked up in cacheDir/<makeModel>/, named from each value plus ".dat".
      File file = new File(internalStorageDir, makeModel);
      String path = file.getAbsolutePath();
      File file1 = FileUtils.existingOrNull(new File(file, EnumNames.concat(tagId, ".dat")));
      File file2 = FileUtils.existingOrNull(new File(file, EnumNames.concat(cardTime, ".dat")));
      File file3 = FileUtils.existingOrNull(new File(file, EnumNames.concat(lowTime, ".dat")));
      File file4 = FileUtils.existingOrNull(new File(file, EnumNames.concat(resetTime, ".dat")));
      File file5 = FileUtils.existingOrNull(new File(file, EnumNames.concat(fishTime, ".dat")));
      // Missing files are reported to the server as "NA"
      if (file1 == null) {
        tagId = "NA";
      }
      if (file2 == null) {
        cardTime = "NA";
      }
      if (file3 == null) {
        lowTime = "NA";
      }
      APIInterface service = MediaUtils.createApiService();

      if (file4 == null) {
        resetTime = "NA";
      }
      if (file5 == null) {
        fishTime = "NA";
      }

      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      Objects.toString(file1);
      Objects.toString(file2);
      Objects.toString(file3);
      // Only files that exist contribute an entry, each under its own fixed label.
      if (file1 != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file1);
        builder.addPart(MultipartBody.Part.createFormData("preview1", file1.getName(), requestFile));
      }

      if (file2 != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file2);
        builder.addPart(MultipartBody.Part.createFormData("preview2", file2.getName(), requestFile));
      }

      if (file3 != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file3);
        builder.addPart(MultipartBody.Part.createFormData("threed1", file3.getName(), requestFile));
      }

      if (file4 != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file4);
        builder.addPart(MultipartBody.Part.createFormData("threed2", file4.getName(), requestFile));
      }

      if (file5 != null) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file5);
        builder.addPart(MultipartBody.Part.createFormData("non_flash_hd", file5.getName(), requestFile));
      }

      // enqueue is asynchronous; the callback sets success[0] and releases the latch that is
      // awaited below.
      try {
        service.appDumping(makeModel, tagId, cardTime, lowTime, resetTime, fishTime, builder.build())
            .enqueue(new TagScanDataUploadCallback(success, latch));
      } catch (IllegalStateException e) {
        Log.e("TagScanDataUploadManagerWorker", "sendScanDataToServer: exception ", e);
        // A rejected enqueue counts as success, so the row and its cache directory are still
        // deleted.
        success[0] = true;
        latch.countDown();
      }
    } else {
      // When other requests are pending, the method waits one second and returns false, keeping
      // the row.
      Thread.sleep(1000);
      latch.countDown();
    }
    // Waits without a timeout until the callback or one of the branches above counts down.
    latch.await();

    if (success[0]) {
      File dir = new File(context.getCacheDir(),makeModel);
      // A missing directory is skipped, so the row is still deleted.
      MediaUtils.deleteRecursively(dir);
    }
    return success[0];
  }
}
