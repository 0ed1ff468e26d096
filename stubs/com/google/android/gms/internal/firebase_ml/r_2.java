package com.google.android.gms.internal.firebase_ml;

/** Stand-in for Firebase ML's usage-event proto (internal; not served): here, a barcode detector's log. */
public final class r_2 extends a4_2 {
    public a0_2 barcode;

    public static r_2.a_2 t() {
        return new r_2.a_2();
    }

    public static void o(r_2 event, a0_2 barcode) {
        event.barcode = barcode;
    }

    @Override
    public String toString() {
        return String.valueOf(barcode);
    }

    public static final class a_2 extends a4_2.a_2 {
        public a_2() {
            super(new r_2());
        }
    }
}
