package detection;

/** Stand-in for GMS Vision's barcode detector options parcel (internal; not served): a mask of format bits. */
public class DetectorOptions {
    public int barcodeFormats;
}
