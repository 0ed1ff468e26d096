package upload;

import android.content.Context;

import co.garvitia.checko.worker.db.ScanDataDB;

import entity.PendingScanRow;

import session.ScanSession;

/**
 * Queues a finished scan's tag images for upload: a row of scaninformationtobeuploaded named after
 * the scan id, whose images the scan left in the cache folder of that name as p1, p2 (previews),
 * t1, t2 (3D pictures) and nf (non-flash picture), each with ".dat". TagScanDataUploadWorker and
 * DumpWorker send them to app-dumping.
 */
public final class ScanUploader {

    private static final ScanUploader instance = new ScanUploader();

    public static ScanUploader getInstance(long appOpenTime) {
        return instance;
    }

    /** getInstance in the form TryAgainActivity calls it; the scan is queued by its id alone. */
    public static ScanUploader getInstance(ScanSession session) {
        return instance;
    }

    /** recordScan in the form TryAgainActivity calls it. */
    public void upload(Context context, String scanId, ScanSession session) {
        recordScan(context, scanId, 0L);
    }

    public void recordScan(Context context, String scanId, long appOpenTime) {
        PendingScanRow row = new PendingScanRow();
        row.makeModel = scanId;
        row.tagId = "p1";
        row.cardTime = "p2";
        row.lowTime = "t1";
        row.resetTime = "t2";
        row.fishTime = "nf";
        ScanDataDB.getInstance(context).getScanDao().insertPendingScanRow(row);
    }
}
