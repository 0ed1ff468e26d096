package app.barcode;

import com.google.android.gms.internal.firebase_ml.VisionBarcodeFormat;
import com.google.android.gms.internal.firebase_ml.VisionBarcodeOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Options for a barcode detector. */
public final class BarcodeOptions {

  /**
   * Keys are the same single-bit codes used in the mask and in BarcodeResultMapper.formats,
   * without -1.
   */
  public static final HashMap<Integer, VisionBarcodeFormat> FORMATS = new HashMap<>();

  static {
    FORMATS.put(1, VisionBarcodeFormat.CODE_128);
    FORMATS.put(2, VisionBarcodeFormat.CODE_39);
    FORMATS.put(4, VisionBarcodeFormat.CODE_93);
    FORMATS.put(8, VisionBarcodeFormat.CODABAR);
    FORMATS.put(16, VisionBarcodeFormat.DATA_MATRIX);
    FORMATS.put(32, VisionBarcodeFormat.EAN_13);
    FORMATS.put(64, VisionBarcodeFormat.EAN_8);
    FORMATS.put(128, VisionBarcodeFormat.ITF);
    FORMATS.put(256, VisionBarcodeFormat.QR_CODE);
    FORMATS.put(512, VisionBarcodeFormat.UPC_A);
    FORMATS.put(1024, VisionBarcodeFormat.UPC_E);
    FORMATS.put(2048, VisionBarcodeFormat.PDF417);
    FORMATS.put(4096, VisionBarcodeFormat.AZTEC);
  }

  public final int formatMask;

  public BarcodeOptions() {
      // A mask of 0 enables every format.
      this.formatMask = 0;
  }

  /** Builds the options proto listing the enabled formats; a mask of 0 enables all of them. */
  public final VisionBarcodeOptions toProto() {
    List<VisionBarcodeFormat> formats = new ArrayList<>();
    if (formatMask == 0) {
      // Values come in HashMap order, not bit order.
      formats.addAll(FORMATS.values());
    } else {
      for (Map.Entry<Integer, VisionBarcodeFormat> entry : FORMATS.entrySet()) {
        // Example: mask 288 (256 | 32) enables QR_CODE and EAN_13. Bits with no entry are ignored.
        if ((formatMask & entry.getKey()) != 0) formats.add(entry.getValue());
      }
    }

    return new VisionBarcodeOptions(formats);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof BarcodeOptions)) {
      return false;
    }

    BarcodeOptions that = (BarcodeOptions) o;

    return this.formatMask == that.formatMask;
  }

  @Override
  public int hashCode() {
    // The hash covers only the mask, matching equals.
    return Arrays.hashCode(new Object[] {formatMask});
  }
  
}
