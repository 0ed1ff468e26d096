/*
 * Defines the Room row for one scan report: each public field maps to a scandata column, with
 * scan_id as the non-null primary key. The constructor takes 24 strings in column order and fills
 * all 25 columns, because it fixes the timeout value itself instead of taking it as an argument.
 */
package app.requests;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scan report kept in the scandata table until SendToServerWorker has sent it. The fields are
 * in the table's column order; SendToServerWorker passes them to sendScanString in that order.
 */
@Entity(tableName = "scandata")
public class ScanRequest {

    /**
     * Room needs a non-null primary key, so every report must carry a scan ID before it is
     * inserted.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scan_id")
    public String scanId;

    @ColumnInfo(name = "android_id")
    public String androidId;

    /**
     * Stored in the alphanumeric_key column under the field name tagId; the constructor takes it
     * as alphanumericKey, and the result screens read scanRequest.tagId as the history key.
     */
    @ColumnInfo(name = "alphanumeric_key")
    public String tagId;

    @ColumnInfo(name = "scan_status")
    public String scanStatus;

    @ColumnInfo(name = "online_matching")
    public String onlineMatching;

    /**
     * Coordinates are stored as strings in whatever format the caller produced, as are the
     * timestamp and the time taken.
     */
    @ColumnInfo(name = "latitude")
    public String latitude;

    @ColumnInfo(name = "longitude")
    public String longitude;

    @ColumnInfo(name = "location_type")
    public String locationType;

    @ColumnInfo(name = "confirm_screen")
    public String confirmScreen;

    @ColumnInfo(name = "app")
    public String app;

    @ColumnInfo(name = "manufacturer")
    public String manufacturer;

    @ColumnInfo(name = "model_no")
    public String modelNo;

    @ColumnInfo(name = "os")
    public String os;

    @ColumnInfo(name = "timestamp")
    public String timestamp;

    @ColumnInfo(name = "time_taken_to_scan")
    public String timeTakenToScan;

    /**
     * Not a constructor argument, so every row built through the constructor carries the same
     * timeout value, while a row read back from the table holds whatever was stored.
     */
    @ColumnInfo(name = "timeout")
    public String timeout;

    @ColumnInfo(name = "threeddetection")
    public String threeDDetection;

    @ColumnInfo(name = "user_name")
    public String userName;

    @ColumnInfo(name = "phone_number")
    public String phoneNumber;

    @ColumnInfo(name = "postal_code")
    public String postalCode;

    @ColumnInfo(name = "city")
    public String city;

    @ColumnInfo(name = "district")
    public String district;

    @ColumnInfo(name = "state")
    public String state;

    @ColumnInfo(name = "country")
    public String country;

    @ColumnInfo(name = "final_result")
    public String finalResult;

    /**
     * Every argument is a String and they follow the column order with timeout skipped, so a
     * caller that shifts one argument puts every later value in the wrong column without any
     * compile error.
     */
    public ScanRequest(@NonNull String scanId, String androidId, String alphanumericKey,
            String scanStatus, String onlineMatching, String latitude, String longitude,
            String locationType, String confirmScreen, String app, String manufacturer,
            String modelNo, String os, String timestamp, String timeTakenToScan,
            String threeDDetection, String userName, String phoneNumber, String postalCode,
            String city, String district, String state, String country, String finalResult) {
        this.scanId = scanId;
        this.androidId = androidId;
        this.tagId = alphanumericKey;
        this.scanStatus = scanStatus;
        this.onlineMatching = onlineMatching;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
        this.confirmScreen = confirmScreen;
        this.app = app;
        this.manufacturer = manufacturer;
        this.modelNo = modelNo;
        this.os = os;
        this.timestamp = timestamp;
        this.timeTakenToScan = timeTakenToScan;
        // Every live report sends "NA" as its timeout, which has no slot here.
        this.timeout = "NA";
        this.threeDDetection = threeDDetection;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.district = district;
        this.state = state;
        this.country = country;
        this.finalResult = finalResult;
    }
}
