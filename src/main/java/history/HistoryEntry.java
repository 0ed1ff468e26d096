package history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the history table: a scan's result title, its alphanumeric key, when it happened and,
 * while its images still wait for matching, the paths of those images.
 */
@Entity(tableName = "history")
public class HistoryEntry {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "title")
    public String result;

    @ColumnInfo(name = "text")
    public String code;

    public long date;

    @ColumnInfo(name = "time")
    public long timestamp;

    public String threedresult;

    @ColumnInfo(name = "base64Image1")
    public String firstImagePath;

    @ColumnInfo(name = "base64Image2")
    public String secondImagePath;

    @ColumnInfo(name = "base64ImageHD")
    public String hdImagePath;
}
