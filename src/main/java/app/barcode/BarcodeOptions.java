/*
 * Describes which barcode formats a detector should look for as a bit mask and turns that mask
 * into a BarcodeOptionsProto. FORMATS maps each single-bit mask value to its format proto, and
 * toProto walks that map to collect the enabled formats. equals and hashCode both look only at the
 * mask, so they stay consistent with each other.
 */
package app.barcode;

import com.google.android.gms.internal.firebase_ml.BarcodeFormatProto;
import com.google.android.gms.internal.firebase_ml.BarcodeOptionsProto;
import com.google.android.gms.internal.firebase_ml.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Options for a barcode detector. */
public final class BarcodeOptions {

  /**
   * Keys are distinct powers of two from 1 to 4096, so one mask can select any combination of
   * formats, and each key maps to exactly one format.
   */
  public static final HashMap<Integer, BarcodeFormatProto> FORMATS = new HashMap<>();

  static {
    FORMATS.put(1, BarcodeFormatProto.CODE_128);
    FORMATS.put(2, BarcodeFormatProto.CODE_39);
    FORMATS.put(4, BarcodeFormatProto.CODE_93);
    FORMATS.put(8, BarcodeFormatProto.CODABAR);
    FORMATS.put(16, BarcodeFormatProto.DATA_MATRIX);
    FORMATS.put(32, BarcodeFormatProto.EAN_13);
    FORMATS.put(64, BarcodeFormatProto.EAN_8);
    FORMATS.put(128, BarcodeFormatProto.ITF);
    FORMATS.put(256, BarcodeFormatProto.QR_CODE);
    FORMATS.put(512, BarcodeFormatProto.UPC_A);
    FORMATS.put(1024, BarcodeFormatProto.UPC_E);
    FORMATS.put(2048, BarcodeFormatProto.PDF417);
    FORMATS.put(4096, BarcodeFormatProto.AZTEC);
  }

  public final int formatMask;

  public BarcodeOptions() {
      this.formatMask = 0;
  }

  /** Builds the options proto listing the enabled formats; a mask of 0 enables all of them. */
  public final BarcodeOptionsProto toProto() {
    List<BarcodeFormatProto> formats = new ArrayList<>();
    if (formatMask == 0) {
      formats.addAll(FORMATS.values());
    } else {
      // Example: a mask of 288 (256 + 32) keeps QR_CODE and EAN_13. The order of the list follows
      // HashMap iteration, not the order of insertion.
      for (Map.Entry<Integer, BarcodeFormatProto> entry : FORMATS.entrySet()) {
        if ((formatMask & entry.getKey()) != 0) formats.add(entry.getValue());
      }
    }

    GeneratedMessageLite.Builder builder = BarcodeOptionsProto.newBuilder();
    // If the builder had already built a message, its instance is copied before being changed, so
    // the message built earlier is not altered.
    if (builder.isBuilt) {
            builder.copyOnWriteInternal();
            builder.isBuilt = false;
    }
    BarcodeOptionsProto.addAllFormats((BarcodeOptionsProto) builder.instance, formats);

    return (BarcodeOptionsProto) builder.build();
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
    // Hashes a one-element array, which gives 31 + formatMask, for example 31 for a mask of 0.
    return Arrays.hashCode(new Object[] {formatMask});
  }
  
}
