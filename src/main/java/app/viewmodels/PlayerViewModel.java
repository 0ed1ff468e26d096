package app.viewmodels;

import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The video player of VideoPlayerFragment; null once released.
 */
public class PlayerViewModel extends ViewModel {
    public SimpleExoPlayer player;
}
