package co.garvitia.checko.activities;

import android.media.MediaPlayer;

// Custom OnPreparedListener that does nothing
public final class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Receives the prepared event and does nothing with it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Do nothing
    }
}
