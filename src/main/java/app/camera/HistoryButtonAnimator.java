package app.camera;

/**
 * Runnable that calls {@code animateHistoryButton} on the controller's activity.
 */
public final class HistoryButtonAnimator implements Runnable {
    public final CameraController owner;

    public HistoryButtonAnimator(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owner's activity is read when the runnable executes, not when it is created.
        owner.activity.animateHistoryButton();
    }
}
