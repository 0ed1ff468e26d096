package ar;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import cn.garretix.VideoPlayer;

/**
 * The AR view: the engine tracks the tag in the camera image and its player plays the video at
 * videoPath on it; loaded tells whether the video opened.
 */
public class ScannerView extends FrameLayout {
    public VideoPlayer controller = new VideoPlayer();

    public ScannerView(Context context, String videoPath, MutableLiveData<Boolean> loaded) {
        super(context);
        loaded.postValue(controller.open(videoPath));
    }

    public void onResume() {
        controller.play();
    }

    public void onPause() {
        controller.pause();
    }
}
