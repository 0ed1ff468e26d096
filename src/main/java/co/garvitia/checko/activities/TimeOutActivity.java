/*
 * Time-out screen that plays a raw video once, shows a message chosen from MainActivity.errorCode
 * and the CameraController counters, and offers a replay button when the video ends. The
 * completion listener and the replay button switch the video between a dimmed still frame and
 * playback, and onResume resets it to playback. Tips leads to SlideShowActivity, while try again
 * goes back to MainActivity in a fresh task.
 */
package co.garvitia.checko.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import co.garvitia.checko.R;

import app.camera.CameraController;

import androidx.appcompat.app.AppCompatActivity;

public class TimeOutActivity extends AppCompatActivity {
    public VideoView timeOutVideo;
    public ImageButton replayButton;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Navigate to MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish(); // Finish this activity to remove it from the back stack
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_out);

        timeOutVideo=findViewById(R.id.video_view);
        timeOutVideo.setOnPreparedListener(new NoOpPreparedListener());
        replayButton=findViewById(R.id.bt_replay);
        TextView messageText=findViewById(R.id.textview6);
        // errorCode 1 takes precedence over the counters; otherwise, for example, detectionCount 3
        // with failureCount 1 hides the message, while failureCount 3 shows the tag or QR message.
        if(MainActivity.errorCode==1)
        {
            // server connection issue
            messageText.setText("Unable to connect with server");
        } else if(CameraController.detectionCount>=2 && CameraController.failureCount<=2)
        {
            messageText.setVisibility(View.GONE);
        }
        else
        {
            messageText.setText("Unable to read tag or QR code");
        }
        // Show the replay button when the video ends
        timeOutVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Holds the frame at 1000 ms as a still and gives the view a white background with
                // alpha 0xc8 (200 of 255) behind the replay button.
                timeOutVideo.seekTo(1000);
                timeOutVideo.setBackgroundColor(0xc8ffffff);
                replayButton.setVisibility(View.VISIBLE);
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the background to full transparency and rewinds to 0 so the replay starts
                // from the beginning.
                timeOutVideo.setBackgroundColor(0x00ffffff);
                timeOutVideo.seekTo(0);
                timeOutVideo.start();
                replayButton.setVisibility(View.GONE);
            }
        });
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.why_detected_screen_video_animation);
        timeOutVideo.setVideoURI(uri);
        timeOutVideo.start();

        timeOutVideo.requestFocus();
        View tipsButton=findViewById(R.id.textview4);
        View tryAgainButton = findViewById(R.id.btn_scan);

        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TimeOutActivity.this, SlideShowActivity.class));
                // Finishing here means back from the slideshow does not return to this screen.
                finish();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the end-of-video state so returning to the screen shows plain playback; on first
        // creation this start follows the one in onCreate.
        replayButton.setVisibility(View.GONE);
        timeOutVideo.setBackgroundColor(0x00ffffff);
        timeOutVideo.start();
    }
}
