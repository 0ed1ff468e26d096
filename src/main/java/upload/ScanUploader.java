package upload;

import android.content.Context;

import app.camera.MediaUtils;

import co.garvitia.checko.worker.db.ScanDataDB;

import entity.PendingScanRow;

import java.io.File;

import org.opencv.core.Mat;

import session.ScanSession;

/**
 * Queues a finished scan's tag images for upload: a row of scaninformationtobeuploaded named after
 * the scan id, whose images are left in the cache folder of that name as p1, p2 (previews),
 * t1, t2 (3D pictures, which this app does not take) and nf (non-flash picture), each with ".dat"
 * (PNG data). TagScanDataUploadWorker and DumpWorker send them to app-dumping.
 */
public final class ScanUploader {

    private static final ScanUploader instance = new ScanUploader();

    /** The two previews and the non-flash HD picture of the scan that ended last, until it is queued. */
    private Mat[] images = new Mat[0];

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

    /** Keeps the images of the scan that ends now (its two previews and non-flash HD picture) for its row. */
    public void keep(Mat... images) {
        this.images = images;
    }

    public void recordScan(Context context, String scanId, long appOpenTime) {
        PendingScanRow row = new PendingScanRow();
        row.makeModel = scanId;
        row.tagId = "p1";
        row.cardTime = "p2";
        row.lowTime = "t1";
        row.resetTime = "t2";
        row.fishTime = "nf";
        File folder = new File(context.getCacheDir(), scanId);
        folder.mkdirs();
        String[] names = {row.tagId, row.cardTime, row.fishTime};
        for (int i = 0; i < images.length; i++) {
            File png = new File(folder, names[i] + ".png");
            if (MediaUtils.saveMat(png, images[i])) png.renameTo(new File(folder, names[i] + ".dat"));
        }
        images = new Mat[0];
        ScanDataDB.getInstance(context).getScanDao().insertPendingScanRow(row);
    }
}
