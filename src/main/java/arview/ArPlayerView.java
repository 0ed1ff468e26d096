package arview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import cn.garretix.VideoPlayer;

/**
 * The AR view: the engine tracks the tag in the camera image and its player plays the video at
 * videoPath on it; loaded tells whether the video opened.
 */
public class ArPlayerView extends FrameLayout {
    public VideoPlayer player = new VideoPlayer();

    public ArPlayerView(Context context, String videoPath, MutableLiveData<Boolean> loaded) {
        super(context);
        loaded.postValue(player.open(videoPath));
    }

    public void onResume() {
        player.play();
    }

    public void onPause() {
        player.pause();
    }
}
