/*
 * Follows the onboarding screen through one video cycle. The screen loads the raw onboarding
 * resource, and the test ends playback by firing the registered completion listener by hand.
 * Replay then rewinds and restarts the video, and continue opens the scanner as a fresh task.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import co.garvitia.checko.R;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeActivityTest {

    @Test
    public void playsTheVideoOffersReplayAtItsEndAndContinueOpensTheScanner() {
        FirstTimeActivity activity = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        // The expected URI is built from the package name and the raw resource id, so renaming
        // either changes it.
        assertEquals("android.resource://co.garvitia.checko/" + R.raw.onboarding, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.replayButton.getVisibility());

        // Robolectric does not play the video, so the end of playback is simulated through the
        // listener the activity registered on the VideoView.
        video.getOnCompletionListener().onCompletion(null);
        // When the video ends, the activity leaves it at position 1000 and shows the replay
        // button.
        assertEquals(1000, activity.videoView.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.replayButton.getVisibility());

        activity.replayButton.performClick();
        // Replay seeks back to 0 and starts again, hiding the button until the next completion.
        assertEquals(0, activity.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.replayButton.getVisibility());

        activity.findViewById(R.id.onboarding_continue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Flags are compared for equality: the scanner replaces the onboarding as the root of a
        // new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
