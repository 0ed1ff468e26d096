/*
 * Hides MainActivity's message image and sets its instruction text to "Scanning".
 */
package co.garvitia.checko.activities;

import android.view.View;

import co.garvitia.checko.R;

/**
 * Shows the "Scanning" status once the tag is in range.
 */
public final class ScanningStatusRunnable implements Runnable {
    public final MainActivity activity;

    public ScanningStatusRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.message_display_imageview).setVisibility(View.GONE);
        activity.instructionView.setText("Scanning");
        // The arguments are left, top, right and bottom, and 0 leaves a side empty, so the scanner
        // icon sits left of the text.
        activity.instructionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_qr_code_scanner_24, 0, 0, 0);
    }
}
