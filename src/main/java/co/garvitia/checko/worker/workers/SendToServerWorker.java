/*
 * Sends each locally queued scan record to the server in one blocking call, and deletes the record
 * once the server accepts it. doWork loads the native library, takes the DAO from the database
 * singleton and counts the queued rows. It then runs the loop that many times, handing each row's
 * fields to uploadScanData. The run ends in success when the queue is empty or every row was sent,
 * in retry when any row failed, and in failure on an exception from the database or the native
 * library.
 */
package co.garvitia.checko.worker.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.camera.MediaUtils;

import co.garvitia.checko.worker.db.ScanDataDB;

import java.io.IOException;

import dao.ScanDataDao;

import app.requests.ScanRequest;

import retrofit2.Call;
import retrofit2.Response;

public class SendToServerWorker extends Worker {

  /**
   * A static field, so it is shared by every instance and holds the DAO set by the most recent
   * doWork call.
   */
  public static ScanDataDao scanDataDao;
  /**
   * Holds the call most recently built by uploadScanData; each upload replaces it.
   */
  public Call<String> uploadCall;

  public SendToServerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  /**
   * WorkManager calls this on a background thread, which is why the blocking database and network
   * calls below are allowed here.
   */
  @NonNull @Override public final Result doWork() {
    try {
      // When the library cannot be loaded, the run stops with failure before it touches the
      // database.
      System.loadLibrary("native-lib");
    } catch (Exception e) {
      Log.e("SendToServerWorker", "doWork: exception ", e);
      return Result.failure();
    }
    Log.e("SendToServerWorker", "do work begin");

    ScanDataDB scanDb = ScanDataDB.getInstance(getApplicationContext());
    scanDataDao = scanDb.getScanDao();

    try {

      // The count is read once, and the loop runs exactly that many times, so rows added during
      // this run wait for a later run.
      int numberOfRows = scanDataDao.getScanRequestCount();
      Log.e("SendToServerWorker", "number of rows " + numberOfRows);
      if (numberOfRows == 0) {
        Log.e("SendToServerWorker", "no rows to upload");
        return Result.success();
      }
      if (numberOfRows > 0) {
        // The rows that failed stay first in the table, so the next row is read past them.
        int failed = 0;
        for (int i = 0; i < numberOfRows; i++) {

          // The argument is the number of failures so far; for example, if the first two rows
          // fail, the third pass reads with failed equal to 2.
          ScanRequest pendingScanRequest = scanDataDao.getNextScanRequest(failed);
          String androidId = pendingScanRequest.androidId;
          String scanId = pendingScanRequest.scanId;
          String alphanumericKey = pendingScanRequest.tagId;
          String scanStatus = pendingScanRequest.scanStatus;
          String onlineMatching = pendingScanRequest.onlineMatching;
          String latitude = pendingScanRequest.latitude;
          String longitude = pendingScanRequest.longitude;
          String locationType = pendingScanRequest.locationType;
          String confirmScreen = pendingScanRequest.confirmScreen;
          String app = pendingScanRequest.app;
          String manufacturer = pendingScanRequest.manufacturer;
          String modelNo = pendingScanRequest.modelNo;
          String os = pendingScanRequest.os;
          String timestamp = pendingScanRequest.timestamp;
          String timeTakenToScan = pendingScanRequest.timeTakenToScan;
          String timeout = pendingScanRequest.timeout;
          String threeDDetection = pendingScanRequest.threeDDetection;
          String userName = pendingScanRequest.userName;
          String phoneNumber = pendingScanRequest.phoneNumber;
          String postalCode = pendingScanRequest.postalCode;
          String city = pendingScanRequest.city;
          String district = pendingScanRequest.district;
          String state = pendingScanRequest.state;
          String country = pendingScanRequest.country;
          String finalResult = pendingScanRequest.finalResult;

          // All 25 stored fields go, in order, into one request; the result alone decides whether
          // the row is deleted.
          if (uploadScanData(androidId, scanId, alphanumericKey, scanStatus, onlineMatching, latitude, longitude, locationType, confirmScreen, app, manufacturer, modelNo,
              os, timestamp, timeTakenToScan, timeout, threeDDetection, userName, phoneNumber, postalCode, city, district, state,
              country, finalResult)) {
            // The row is removed by its scanId value, not by a row id.
            scanDataDao.deleteScanRequest(pendingScanRequest.scanId);
            Log.e("SendToServerWorker", "sent and deleted");
          } else {
            // The failed row stays in the table, and WorkManager retries it after a back-off.
            failed++;
            Log.e("SendToServerWorker", "there was failure");
          }
        }
        // Example: with 5 rows of which 2 fail, 3 are deleted and the run asks for a retry; with
        // no failures it falls through to success.
        if (failed > 0) {
          return Result.retry();
        }
      }

      Log.e("SendToServerWorker", "sent all");
      return Result.success();
    } catch (Exception | UnsatisfiedLinkError throwable) {
      Log.e("SendToServerWorker", "Error sending ", throwable);
      return Result.failure();
    }
  }

  /**
   * Returns true when the row may be dropped: the server answered 2xx. Returns
   * false on a non-2xx answer or an IOException.
   */
  public final boolean uploadScanData(String androidId, String scanId, String alphanumericKey,
      String scanStatus, String onlineMatching, String latitude, String longitude,
      String locationType, String confirmScreen, String app, String manufacturer,
      String modelNo, String os, String timestamp,
      String timeTakenToScan, String timeout, String threeDDetection, String userName,
      String phoneNumber, String postalCode, String city, String district,
      String state, String country, String finalResult) {

    try {
      uploadCall =
          MediaUtils.createApiService().sendScanString(androidId, scanId, alphanumericKey, scanStatus,
              onlineMatching, latitude, longitude, locationType, confirmScreen,
              app, manufacturer, modelNo, os, timestamp,
              timeTakenToScan, timeout, threeDDetection, userName, phoneNumber,
              postalCode, city, district, state, country, finalResult);

      // execute() blocks this worker thread until a response arrives or an IOException is thrown.
      Response<String> response = uploadCall.execute();

      if (response.isSuccessful()) {
        Log.e("SendToServerWorker","" + response.toString());
        Log.e("SendToServerWorker", "sent pending request from db");
        Log.e("SendToServerWorker", "response " + response.toString());
        return true;
      } else {
        Log.e("SendToServerWorker",
            "response " + response.toString() + " response code " + response.code());
        Log.e("SendToServerWorker", "network call unsuccessful");
        return false;
      }
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("SendToServerWorker", "Error in network call");
      return false;
    }
  }
}
