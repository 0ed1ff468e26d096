package app.listeners;

import android.media.MediaPlayer;

/**
 * Listener that does nothing when the media has been prepared.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Nothing to do once the video is prepared.
    }
}
