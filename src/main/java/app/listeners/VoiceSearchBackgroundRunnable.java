package app.listeners;

import co.garvitia.checko.activities.VoiceSearchActivity;

/**
 * Sets the voice search button background to the green mic drawable. It touches a view, so it must
 * run on the main thread.
 */
public final class VoiceSearchBackgroundRunnable implements Runnable {
    public final VoiceSearchActivity activity;

    public VoiceSearchBackgroundRunnable(VoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.voiceSearchButton.setBackground(activity.greenMicDrawable);
    }
}
