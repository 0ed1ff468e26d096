/*
 * When the first-run video ends, parks it at the one-second mark under a translucent white tint
 * and shows the replay button.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;

import co.garvitia.checko.activities.FirstTimeActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    @NonNull public final FirstTimeActivity activity;

    public VideoCompletionListener(@NonNull FirstTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(1000);
        // 0xC8FFFFFF is white at alpha 200 of 255, about 78% opaque.
        activity.videoView.setBackgroundColor(0xC8FFFFFF);
        activity.replayButton.setVisibility(View.VISIBLE);
    }
}
