/*
 * A Room entity for one tester scan row. The unique index on qr makes a second row with the same
 * qr conflict, while DuplicateScanInfo extends this class, shares its columns and has no such
 * index. The constructor sets every column except count.
 */
package co.garvitia.checko.debugdumpsdatabase.tables;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A tester's scan of a tag not scanned before, with the test conditions it was taken under. The
 * fields are in column order, which is also the order of the exported CSV's columns.
 */
@Entity(indices = {@Index(value = {"qr"}, unique = true)})
public class UniqueScanInfo {

    // Is the non-null primary key, stored as column scan_id.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scan_id")
    public String scanId;

    // No constructor argument sets it, so it is 0 unless assigned later.
    public int count;

    public String lightingCondition;

    public String androidVersion;

    // Must be unique across this table because of the qr index.
    public String qr;

    public String phone;

    public String tagSet;

    public String surfaceType;

    public String tagType;

    // The column names sheetID, printerr and backgroundd differ from their fields, so SQL and the
    // exported CSV use those names.
    @ColumnInfo(name = "sheetID")
    public String sheetId;

    // It sits here in column order, but the constructor takes it after background.
    public String finalResult;

    @ColumnInfo(name = "printerr")
    public String printer;

    public String paperType;

    @ColumnInfo(name = "backgroundd")
    public String background;

    public String testerName;

    // Arguments come in a different order from the columns: printer, paperType and background come
    // before finalResult.
    public UniqueScanInfo(@NonNull String scanId, String lightingCondition, String androidVersion,
            String qr, String phone, String tagSet, String surfaceType, String tagType,
            String sheetId, String printer, String paperType, String background,
            String finalResult, String testerName) {
        this.scanId = scanId;
        this.lightingCondition = lightingCondition;
        this.androidVersion = androidVersion;
        this.qr = qr;
        this.phone = phone;
        this.tagSet = tagSet;
        this.surfaceType = surfaceType;
        this.tagType = tagType;
        this.sheetId = sheetId;
        this.printer = printer;
        this.paperType = paperType;
        this.background = background;
        this.finalResult = finalResult;
        this.testerName = testerName;
    }
}
