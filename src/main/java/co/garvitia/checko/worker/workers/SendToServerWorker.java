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

/**
 * Drains queued ScanRequest rows one by one with a blocking upload, deleting each row only after
 * its upload reports true.
 */
public class SendToServerWorker extends Worker {

  /**
   * Static, so every instance shares it, and each run of doWork reassigns it.
   */
  public static ScanDataDao scanDataDao;
  public Call<String> uploadCall;

  public SendToServerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull @Override public final Result doWork() {
    try {
      // The native library must load before any database or network work; if loading throws, the
      // run ends as failure.
      System.loadLibrary("native-lib");
    } catch (Exception e) {
      Log.e("SendToServerWorker", "doWork: exception ", e);
      return Result.failure();
    }
    Log.e("SendToServerWorker", "do work begin");

    ScanDataDB scanDb = ScanDataDB.getInstance(getApplicationContext());
    scanDataDao = scanDb.getScanDao();

    try {

      // The count is read once, so rows queued during this run wait for the next run. Each pass
      // asks the DAO for the next row instead of indexing.
      int numberOfRows = scanDataDao.getScanRequestCount();
      Log.e("SendToServerWorker", "number of rows " + numberOfRows);
      if (numberOfRows == 0) {
        Log.e("SendToServerWorker", "no rows to upload");
        // An empty queue counts as success, so WorkManager does not schedule a retry.
        return Result.success();
      }
      if (numberOfRows > 0) {
        // The rows that failed stay first in the table, so the next row is read past them.
        int failed = 0;
        for (int i = 0; i < numberOfRows; i++) {

          ScanRequest pendingScanRequest = scanDataDao.getNextScanRequest(failed);
          String mod = pendingScanRequest.mod;
          String apkVe = pendingScanRequest.apkVe;
          String tagId = pendingScanRequest.tagId;
          String chTy = pendingScanRequest.chTy;
          String thTy = pendingScanRequest.thTy;
          String mem = pendingScanRequest.mem;
          String api = pendingScanRequest.api;
          String fir = pendingScanRequest.fir;
          String ab = pendingScanRequest.ab;
          String nPag = pendingScanRequest.nPag;
          String oemBl = pendingScanRequest.oemBl;
          String resM = pendingScanRequest.resM;
          String slTy = pendingScanRequest.slTy;
          String nfcVe = pendingScanRequest.nfcVe;
          String nfcLo = pendingScanRequest.nfcLo;
          String nfcLit = pendingScanRequest.nfcLit;
          String nfcFa = pendingScanRequest.nfcFa;
          String nfcTa = pendingScanRequest.nfcTa;
          String eleEn = pendingScanRequest.eleEn;
          String speErr = pendingScanRequest.speErr;
          String checksum = pendingScanRequest.checksum;
          String license = pendingScanRequest.license;
          String uid = pendingScanRequest.uid;
          String appID = pendingScanRequest.appID;
          String pInfo = pendingScanRequest.pInfo;

          if (uploadScanData(mod, apkVe, tagId, chTy, thTy, mem, api, fir, ab, nPag, oemBl, resM,
              slTy, nfcVe, nfcLo, nfcLit, nfcFa, nfcTa, eleEn, speErr, checksum, license, uid,
              appID, pInfo)) {
            // The row is removed by its apkVe value, not by a row id.
            scanDataDao.deleteScanRequest(pendingScanRequest.apkVe);
            Log.e("SendToServerWorker", "sent and deleted");
          } else {
            // The failed row stays in the table, and WorkManager retries it after a back-off.
            failed++;
            Log.e("SendToServerWorker", "there was failure");
          }
        }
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
  public final boolean uploadScanData(String localModel, String apkVersion, String tagId,
      String chipType, String threadType, String memoryRemaining, String androidApiLevel,
      String firmwareVersion, String androidVersionId, String numPages, String oemBLVersion,
      String restrictedMemoryType, String supportsNfcSecurityLevel, String nfcVersion,
      String nfcLockState, String nfcLitPrinCount, String nfcFactory, String nfcTagDesc,
      String elementName, String specificErrorCode, String md5Checksum, String licenseKey,
      String uid, String appInstanceId, String pInfo) {

    try {
      uploadCall =
          MediaUtils.createApiService().sendScanString(localModel, apkVersion, tagId, chipType,
              threadType, memoryRemaining, androidApiLevel, firmwareVersion, androidVersionId,
              numPages, oemBLVersion, restrictedMemoryType, supportsNfcSecurityLevel, nfcVersion,
              nfcLockState, nfcLitPrinCount, nfcFactory, nfcTagDesc, elementName,
              specificErrorCode, md5Checksum, licenseKey, uid, appInstanceId, pInfo);
      String test = uploadCall.request().toString();

      // execute() blocks until the response arrives. That is acceptable because doWork runs on a
      // background thread.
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
