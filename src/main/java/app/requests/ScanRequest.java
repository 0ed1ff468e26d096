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

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scan_id")
    public String apkVe;

    @ColumnInfo(name = "android_id")
    public String mod;

    @ColumnInfo(name = "alphanumeric_key")
    public String tagId;

    @ColumnInfo(name = "scan_status")
    public String chTy;

    @ColumnInfo(name = "online_matching")
    public String thTy;

    @ColumnInfo(name = "latitude")
    public String mem;

    @ColumnInfo(name = "longitude")
    public String api;

    @ColumnInfo(name = "location_type")
    public String fir;

    @ColumnInfo(name = "confirm_screen")
    public String ab;

    @ColumnInfo(name = "app")
    public String nPag;

    @ColumnInfo(name = "manufacturer")
    public String oemBl;

    @ColumnInfo(name = "model_no")
    public String resM;

    @ColumnInfo(name = "os")
    public String slTy;

    @ColumnInfo(name = "timestamp")
    public String nfcVe;

    @ColumnInfo(name = "time_taken_to_scan")
    public String nfcLo;

    @ColumnInfo(name = "timeout")
    public String nfcLit;

    @ColumnInfo(name = "threeddetection")
    public String nfcFa;

    @ColumnInfo(name = "user_name")
    public String nfcTa;

    @ColumnInfo(name = "phone_number")
    public String eleEn;

    @ColumnInfo(name = "postal_code")
    public String speErr;

    @ColumnInfo(name = "city")
    public String checksum;

    @ColumnInfo(name = "district")
    public String license;

    @ColumnInfo(name = "state")
    public String uid;

    @ColumnInfo(name = "country")
    public String appID;

    @ColumnInfo(name = "final_result")
    public String pInfo;

    public ScanRequest(@NonNull String scanId, String androidId, String alphanumericKey,
            String scanStatus, String onlineMatching, String latitude, String longitude,
            String locationType, String confirmScreen, String app, String manufacturer,
            String modelNo, String os, String timestamp, String timeTakenToScan,
            String threeDDetection, String userName, String phoneNumber, String postalCode,
            String city, String district, String state, String country, String finalResult) {
        this.apkVe = scanId;
        this.mod = androidId;
        this.tagId = alphanumericKey;
        this.chTy = scanStatus;
        this.thTy = onlineMatching;
        this.mem = latitude;
        this.api = longitude;
        this.fir = locationType;
        this.ab = confirmScreen;
        this.nPag = app;
        this.oemBl = manufacturer;
        this.resM = modelNo;
        this.slTy = os;
        this.nfcVe = timestamp;
        this.nfcLo = timeTakenToScan;
        // Every live report sends "NA" as its timeout, which has no slot here.
        this.nfcLit = "NA";
        this.nfcFa = threeDDetection;
        this.nfcTa = userName;
        this.eleEn = phoneNumber;
        this.speErr = postalCode;
        this.checksum = city;
        this.license = district;
        this.uid = state;
        this.appID = country;
        this.pInfo = finalResult;
    }
}
