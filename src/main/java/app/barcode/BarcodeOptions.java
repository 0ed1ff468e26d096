package app.barcode;

import com.google.android.gms.internal.firebase_ml.a4_2;
import com.google.android.gms.internal.firebase_ml.c3_2;
import com.google.android.gms.internal.firebase_ml.z2_2;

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
  public static final HashMap<Integer, c3_2> FORMATS = new HashMap<>();

  static {
    FORMATS.put(1, c3_2.CODE_128);
    FORMATS.put(2, c3_2.CODE_39);
    FORMATS.put(4, c3_2.CODE_93);
    FORMATS.put(8, c3_2.CODABAR);
    FORMATS.put(16, c3_2.DATA_MATRIX);
    FORMATS.put(32, c3_2.EAN_13);
    FORMATS.put(64, c3_2.EAN_8);
    FORMATS.put(128, c3_2.ITF);
    FORMATS.put(256, c3_2.QR_CODE);
    FORMATS.put(512, c3_2.UPC_A);
    FORMATS.put(1024, c3_2.UPC_E);
    FORMATS.put(2048, c3_2.PDF417);
    FORMATS.put(4096, c3_2.AZTEC);
  }

  public final int formatMask;

  public BarcodeOptions() {
      // A mask of 0 enables every format.
      this.formatMask = 0;
  }

  /** Builds the options proto listing the enabled formats; a mask of 0 enables all of them. */
  public final z2_2 toProto() {
    List<c3_2> formats = new ArrayList<>();
    if (formatMask == 0) {
      // Values come in HashMap order, not bit order.
      formats.addAll(FORMATS.values());
    } else {
      for (Map.Entry<Integer, c3_2> entry : FORMATS.entrySet()) {
        // Example: mask 288 (256 | 32) enables QR_CODE and EAN_13. Bits with no entry are ignored.
        if ((formatMask & entry.getKey()) != 0) formats.add(entry.getValue());
      }
    }

    a4_2.a_2 builder = z2_2.p();
    if (builder.p) {
            builder.i();
            builder.p = false;
    }
    z2_2.o((z2_2) builder.o, formats);

    return (z2_2) builder.l();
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
