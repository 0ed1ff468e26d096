/*
 * Plays the bundled onboarding video as soon as the screen opens. Its completion listener brings
 * up the replay button; replay clears the video's background, rewinds, restarts playback and hides
 * itself. Continue is handled by an ActionClickListener with action 1.
 */
package co.garvitia.checko.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import app.base.BaseActivity;
import app.listeners.ActionClickListener;
import app.listeners.VideoCompletionListener;
import app.listeners.VideoPreparedListener;

import co.garvitia.checko.R;

/**
 * Onboarding: plays the how-to video; at its end the frame stays under a white veil with a replay
 * button (VideoCompletionListener), and continue opens the scanner.
 */
public class FirstTimeActivity extends BaseActivity {
    public VideoView videoView;
    public View replayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time);
        videoView = findViewById(R.id.onboarding_video);
        replayButton = findViewById(R.id.onboarding_replay);
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0x00ffffff has zero alpha, so this clears the white veil laid over the last
                // frame before the video plays again.
                videoView.setBackgroundColor(0x00ffffff);
                videoView.seekTo(0);
                videoView.start();
                replayButton.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.onboarding_continue).setOnClickListener(new ActionClickListener(this, 1));
        // The android.resource URI lets VideoView open the raw resource by package name and
        // resource ID.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.onboarding));
        videoView.start();
    }
}
