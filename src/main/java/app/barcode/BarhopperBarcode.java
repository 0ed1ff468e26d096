/*
 * Adapts a barhopper Barcode to the BarcodeData interface by returning its fields directly.
 * getCornerPoints hands back the barcode's own array, so any change to those points shows through
 * the adapter.
 */
package app.barcode;

import android.graphics.Point;

import com.google.android.libraries.barhopper.Barcode;

import detection.BarcodeData;

public final class BarhopperBarcode implements BarcodeData {

  public final Barcode barcode;

  public BarhopperBarcode(Barcode barcode) {
    this.barcode = barcode;
  }

  @Override
  public String getRawValue() {
    return barcode.rawValue;
  }

  @Override
  public int getValueFormat() {
    return barcode.valueFormat;
  }

  @Override
  public Point[] getCornerPoints() {
    return barcode.cornerPoints;
  }

  @Override
  public int getFormat() {
    return barcode.format;
  }
}
