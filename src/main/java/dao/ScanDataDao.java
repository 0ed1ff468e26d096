package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.requests.ScanRequest;

import entity.PendingScanRow;

/**
 * The scan reports waiting in scandata and the scans whose tag images wait in
 * scaninformationtobeuploaded. getNext* skips the rows that a run has already failed to send.
 */
@Dao
public interface ScanDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScanRequest(ScanRequest scanRequest);

    @Query("SELECT COUNT(*) FROM scandata")
    int getScanRequestCount();

    @Query("SELECT * FROM scandata LIMIT 1 OFFSET :skipped")
    ScanRequest getNextScanRequest(int skipped);

    @Query("DELETE FROM scandata WHERE scan_id = :scanId")
    void deleteScanRequest(String scanId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPendingScanRow(PendingScanRow pendingScanRow);

    @Query("SELECT COUNT(*) FROM scaninformationtobeuploaded")
    int getPendingScanRowCount();

    @Query("SELECT * FROM scaninformationtobeuploaded LIMIT 1 OFFSET :skipped")
    PendingScanRow getNextPendingScanRow(int skipped);

    @Query("DELETE FROM scaninformationtobeuploaded WHERE scan_info_id = :scanInfoId")
    void deletePendingScanRow(String scanInfoId);
}
