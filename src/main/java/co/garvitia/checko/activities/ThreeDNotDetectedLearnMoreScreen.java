/*
 * Shows a help screen with two looping videos and a text whose bracketed part opens
 * SlideShowActivity. onCreate wires the views and listeners, onStart loads both raw video
 * resources and starts them, onResume starts them again and onPause pauses them. The two VideoView
 * fields are shared by these lifecycle methods and are only set once onCreate has run. The system
 * back key and the try-again button both return to MainActivity in a fresh task.
 */
package co.garvitia.checko.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import co.garvitia.checko.R;

import androidx.appcompat.app.AppCompatActivity;

public class ThreeDNotDetectedLearnMoreScreen extends AppCompatActivity {

    public VideoView threeDVideo, threeDAnimationVideo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Navigate to MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the current task, so MainActivity
        // becomes the only screen left in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish(); // Finish this activity to remove it from the back stack
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_dnot_detected_learn_more_screen);


        ScrollView scrollView = findViewById(R.id.scrollViewTDLM);
        // Posted so the scroll runs from the UI thread's queue after onCreate returns, once the
        // view has content to scroll.
        scrollView.post(new ScrollToTopRunnable(scrollView));


        threeDVideo = findViewById(R.id.threedVideoTNDLM);
        threeDAnimationVideo = findViewById(R.id.threedVideoTNDLMAnimation);

        View tryAgainButton = findViewById(R.id.button_try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the back logic so the button and the system back key lead to the same
                // place.
                onBackPressed();
            }
        });
        threeDVideo.requestFocus();
        // Restarting from the completion callback makes the video loop until the activity pauses
        // it.
        threeDVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                threeDVideo.start();
            }
        });

        threeDAnimationVideo.requestFocus();
        threeDAnimationVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                threeDAnimationVideo.start();
            }
        });

        // Returning false leaves each error to VideoView's own default handling.
        threeDVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false; // Error is not handled here
            }
        });

        threeDAnimationVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false; // Error is not handled here
            }
        });

        TextView textView = findViewById(R.id.textViewThreedPoint3);
        String text = textView.getText().toString(); // Getting text from TextView
        // The text must contain '(' before ')'; a -1 from either indexOf makes setSpan below
        // throw. endIndex + 1 is the exclusive end, so the closing bracket is included: for "See
        // (tips)", startIndex is 4, endIndex is 9 and both spans cover 4..10, which is "(tips)".
        int startIndex = text.indexOf("("); // Starting index of the bracketed part
        int endIndex = text.indexOf(")"); // Ending index of the bracketed part

        // Make the text clickable
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Setting the text as SPANNABLE is what makes the cast of getText() to Spannable below
        // valid; the movement method set just above is what lets the ClickableSpan receive taps.
        textView.setText(text, TextView.BufferType.SPANNABLE);

        // Create a ClickableSpan for the bracketed part
        Spannable spans = (Spannable) textView.getText();
        // The span only starts SlideShowActivity; this screen stays on the back stack beneath it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Open the slideshow
                ThreeDNotDetectedLearnMoreScreen.this.startActivity(new Intent(ThreeDNotDetectedLearnMoreScreen.this, SlideShowActivity.class));

            }
        };

        // Apply ClickableSpan to the bracketed part of the text
        spans.setSpan(clickableSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply ForegroundColorSpan to change text color
        spans.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onPause() {
        super.onPause();
        threeDAnimationVideo.pause();
        threeDVideo.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.stockphoto);
        threeDVideo.setVideoURI(uri);

        Uri animationUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.threed_screen_video_animation);
        threeDAnimationVideo.setVideoURI(animationUri);


        // These starts and the ones in onResume both run when the screen first appears, since
        // onResume always follows onStart.
        threeDAnimationVideo.start();
        threeDVideo.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause without a stop keeps the sources, so both videos only need to go on.
        threeDAnimationVideo.start();
        threeDVideo.start();
    }
}
