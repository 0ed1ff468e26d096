package co.garvitia.checko.activities;

/**
 * Brings back the scan screen's default instruction after a "move closer/away" hint.
 */
public final class ScanInstructionRunnable implements Runnable {
    public final MainActivity activity;

    public ScanInstructionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateStatus(1);
    }
}
