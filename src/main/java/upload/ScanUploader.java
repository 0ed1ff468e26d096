package upload;

import android.content.Context;

import app.camera.MediaUtils;

import co.garvitia.checko.worker.db.ScanDataDB;

import entity.PendingScanRow;

import java.io.File;

import org.opencv.core.Mat;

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

    /** Keeps the images of the scan that ends now (its two previews and non-flash HD picture) for its row. */
    public void keep(Mat... images) {
        this.images = images;
    }

    public void recordScan(Context context, String scanId, long appOpenTime) {
        PendingScanRow row = new PendingScanRow();
        row.scanInfoId = scanId;
        row.preview1Name = "p1";
        row.preview2Name = "p2";
        row.threeD1Name = "t1";
        row.threeD2Name = "t2";
        row.nonFlashHdName = "nf";
        File folder = new File(context.getCacheDir(), scanId);
        folder.mkdirs();
        String[] names = {row.preview1Name, row.preview2Name, row.nonFlashHdName};
        for (int i = 0; i < images.length; i++) {
            File png = new File(folder, names[i] + ".png");
            if (MediaUtils.saveMat(png, images[i])) png.renameTo(new File(folder, names[i] + ".dat"));
        }
        images = new Mat[0];
        ScanDataDB.getInstance(context).getScanDao().insertPendingScanRow(row);
    }
}
