package app.barcode;

import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.a0_2;

import detection.BarcodeData;

/**
 * Holds a non-null barcode and the lookup tables for its format and value type.
 */
public final class BarcodeResultMapper {

  /**
   * Format codes are single bits, 1 through 4096, so several can be combined in one mask; -1 is
   * unknown.
   */
  public static final SparseArray<a0_2.a_2> formats = new SparseArray<>();
  /**
   * Value types are consecutive codes 0 to 12, with 0 as unknown.
   */
  public static final SparseArray<a0_2.b_2> types = new SparseArray<>();

  static {
    formats.put(-1, a0_2.a_2.FORMAT_UNKNOWN);
    formats.put(1, a0_2.a_2.FORMAT_CODE_128);
    formats.put(2, a0_2.a_2.FORMAT_CODE_39);
    formats.put(4, a0_2.a_2.FORMAT_CODE_93);
    formats.put(8, a0_2.a_2.FORMAT_CODABAR);
    formats.put(16, a0_2.a_2.FORMAT_DATA_MATRIX);
    formats.put(32, a0_2.a_2.FORMAT_EAN_13);
    formats.put(64, a0_2.a_2.FORMAT_EAN_8);
    formats.put(128, a0_2.a_2.FORMAT_ITF);
    formats.put(256, a0_2.a_2.FORMAT_QR_CODE);
    formats.put(512, a0_2.a_2.FORMAT_UPC_A);
    formats.put(1024, a0_2.a_2.FORMAT_UPC_E);
    formats.put(2048, a0_2.a_2.FORMAT_PDF417);
    formats.put(4096, a0_2.a_2.FORMAT_AZTEC);
  }

  static {
    types.put(0, a0_2.b_2.TYPE_UNKNOWN);
    types.put(1, a0_2.b_2.TYPE_CONTACT_INFO);
    types.put(2, a0_2.b_2.TYPE_EMAIL);
    types.put(3, a0_2.b_2.TYPE_ISBN);
    types.put(4, a0_2.b_2.TYPE_PHONE);
    types.put(5, a0_2.b_2.TYPE_PRODUCT);
    types.put(6, a0_2.b_2.TYPE_SMS);
    types.put(7, a0_2.b_2.TYPE_TEXT);
    types.put(8, a0_2.b_2.TYPE_URL);
    types.put(9, a0_2.b_2.TYPE_WIFI);
    types.put(10, a0_2.b_2.TYPE_GEO);
    types.put(11, a0_2.b_2.TYPE_CALENDAR_EVENT);
    types.put(12, a0_2.b_2.TYPE_DRIVER_LICENSE);
  }

  public final BarcodeData barcode;

  public BarcodeResultMapper(BarcodeData barcode) {
    // A null barcode is rejected here rather than on first use.
    Preconditions.checkNotNull(barcode);
    this.barcode = barcode;
  }
}
