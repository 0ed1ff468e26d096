package app.progress;

import animation.ProgressSource;
import animation.ProgressTracker;

public final class CompletionListener implements ProgressTracker.ProgressCallback {
    public final ProgressSource source;
    public final ProgressView view;

    public CompletionListener(ProgressView progressView, ProgressSource progressSource) {
        this.view = progressView;
        this.source = progressSource;
    }

    @Override
    public final void onProgressChanged() {
        // Counts as complete only when progress equals exactly 1.0f.
        boolean complete = this.source.getProgress() == 1.0f;
        ProgressView progressView = this.view;
        // Redraws only when the complete state flips, not on every progress change.
        if (complete != progressView.complete) {
            progressView.complete = complete;
            progressView.drawable.invalidateSelf();
        }
    }
}
