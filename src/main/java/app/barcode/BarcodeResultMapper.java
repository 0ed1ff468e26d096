/*
 * Holds one detected barcode behind the BarcodeData interface, together with two static lookup
 * tables used for logging. formats maps the detector's format values to log format enums, and
 * types maps value-type codes 0 to 12 to log value-type enums. The constructor only checks the
 * barcode and stores it.
 */
package app.barcode;

import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.BarcodeDetectorLogProto;

import detection.BarcodeData;

public final class BarcodeResultMapper {

  /**
   * Keys are the same single-bit values as BarcodeOptions.FORMATS, plus -1 for an unknown format.
   * SparseArray.get returns null for any other key, so a value that combines several bits, such as
   * 3, has no entry.
   */
  public static final SparseArray<BarcodeDetectorLogProto.Format> formats = new SparseArray<>();
  /**
   * Codes run without gaps from 0, which maps to TYPE_UNKNOWN, up to 12. Unlike the keys in
   * formats, these are plain sequence numbers, not bits.
   */
  public static final SparseArray<BarcodeDetectorLogProto.ValueType> types = new SparseArray<>();

  static {
    formats.put(-1, BarcodeDetectorLogProto.Format.FORMAT_UNKNOWN);
    formats.put(1, BarcodeDetectorLogProto.Format.FORMAT_CODE_128);
    formats.put(2, BarcodeDetectorLogProto.Format.FORMAT_CODE_39);
    formats.put(4, BarcodeDetectorLogProto.Format.FORMAT_CODE_93);
    formats.put(8, BarcodeDetectorLogProto.Format.FORMAT_CODABAR);
    formats.put(16, BarcodeDetectorLogProto.Format.FORMAT_DATA_MATRIX);
    formats.put(32, BarcodeDetectorLogProto.Format.FORMAT_EAN_13);
    formats.put(64, BarcodeDetectorLogProto.Format.FORMAT_EAN_8);
    formats.put(128, BarcodeDetectorLogProto.Format.FORMAT_ITF);
    formats.put(256, BarcodeDetectorLogProto.Format.FORMAT_QR_CODE);
    formats.put(512, BarcodeDetectorLogProto.Format.FORMAT_UPC_A);
    formats.put(1024, BarcodeDetectorLogProto.Format.FORMAT_UPC_E);
    formats.put(2048, BarcodeDetectorLogProto.Format.FORMAT_PDF417);
    formats.put(4096, BarcodeDetectorLogProto.Format.FORMAT_AZTEC);
  }

  static {
    types.put(0, BarcodeDetectorLogProto.ValueType.TYPE_UNKNOWN);
    types.put(1, BarcodeDetectorLogProto.ValueType.TYPE_CONTACT_INFO);
    types.put(2, BarcodeDetectorLogProto.ValueType.TYPE_EMAIL);
    types.put(3, BarcodeDetectorLogProto.ValueType.TYPE_ISBN);
    types.put(4, BarcodeDetectorLogProto.ValueType.TYPE_PHONE);
    types.put(5, BarcodeDetectorLogProto.ValueType.TYPE_PRODUCT);
    types.put(6, BarcodeDetectorLogProto.ValueType.TYPE_SMS);
    types.put(7, BarcodeDetectorLogProto.ValueType.TYPE_TEXT);
    types.put(8, BarcodeDetectorLogProto.ValueType.TYPE_URL);
    types.put(9, BarcodeDetectorLogProto.ValueType.TYPE_WIFI);
    types.put(10, BarcodeDetectorLogProto.ValueType.TYPE_GEO);
    types.put(11, BarcodeDetectorLogProto.ValueType.TYPE_CALENDAR_EVENT);
    types.put(12, BarcodeDetectorLogProto.ValueType.TYPE_DRIVER_LICENSE);
  }

  public final BarcodeData barcode;

  public BarcodeResultMapper(BarcodeData barcode) {
    // A null barcode is rejected here with a NullPointerException, rather than failing later when
    // its data is read.
    Preconditions.checkNotNull(barcode);
    this.barcode = barcode;
  }
}
