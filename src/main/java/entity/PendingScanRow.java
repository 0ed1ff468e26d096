package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scan whose tag images wait in the cache folder named after makeModel until they are uploaded
 * to app-dumping. The five names are the image files' names without their ".dat" suffix.
 */
@Entity(tableName = "scaninformationtobeuploaded")
public class PendingScanRow {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scan_info_id")
    public String makeModel = "";

    @ColumnInfo(name = "preview_image_1_filename")
    public String tagId;

    @ColumnInfo(name = "preview_image_2_filename")
    public String cardTime;

    @ColumnInfo(name = "threed_hd_image1_filename")
    public String lowTime;

    @ColumnInfo(name = "threed_hd_image2_filename")
    public String resetTime;

    @ColumnInfo(name = "nonflash_hd_image_filename")
    public String fishTime;

    @ColumnInfo(name = "p1")
    public int id;

    @ColumnInfo(name = "p2")
    public int appId;

    @ColumnInfo(name = "t1")
    public int uid;

    @ColumnInfo(name = "t2")
    public int userType;

    @ColumnInfo(name = "nf")
    public int snackbarDisplayed;
}
