package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scan whose tag images wait in the cache folder named after scanInfoId until they are uploaded
 * to app-dumping. The five names are the image files' names without their ".dat" suffix.
 */
@Entity(tableName = "scaninformationtobeuploaded")
public class PendingScanRow {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scan_info_id")
    public String scanInfoId = "";

    @ColumnInfo(name = "preview_image_1_filename")
    public String preview1Name;

    @ColumnInfo(name = "preview_image_2_filename")
    public String preview2Name;

    @ColumnInfo(name = "threed_hd_image1_filename")
    public String threeD1Name;

    @ColumnInfo(name = "threed_hd_image2_filename")
    public String threeD2Name;

    @ColumnInfo(name = "nonflash_hd_image_filename")
    public String nonFlashHdName;

    @ColumnInfo(name = "p1")
    public int p1;

    @ColumnInfo(name = "p2")
    public int p2;

    @ColumnInfo(name = "t1")
    public int t1;

    @ColumnInfo(name = "t2")
    public int t2;

    @ColumnInfo(name = "nf")
    public int nf;
}
