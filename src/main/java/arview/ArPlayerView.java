package arview;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import ar.ScannerView;

import cn.garretix.VideoPlayer;

/**
 * ArFragment's name for the AR view; its player is the view's controller.
 */
public class ArPlayerView extends ScannerView {
    public VideoPlayer player = controller;

    public ArPlayerView(Context context, String videoPath, MutableLiveData<Boolean> ready) {
        super(context, videoPath, ready);
    }
}
