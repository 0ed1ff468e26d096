/*
 * Tests the voice search screen against a local server that lists each company's videos per
 * language and keyword, and that turns known recordings into text. A query is either typed and
 * sent with the keyboard's search action, or recorded from a fake microphone that speak feeds.
 * Results fill a ResultAdapter whose URLs start with VIDEOS, followed by the company folder and
 * the file name. The list replaces the mic button. A click opens a VideoPlayerFragment, and
 * tapping its surface makes the player load the clip from the server. Searches that find nothing
 * leave the adapter null and show a message instead.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.ar.VideoPlayerFragment;
import app.model.PlaybackState;
import app.results.ResultAdapter;
import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {
    /**
     * Built from the API client's base URL, so every video URL the tests expect points at the
     * local server.
     */
    private static final String VIDEOS = APIClient.getClient().baseUrl() + "ar_videos_bucket_staging/";
    private LocalServer server;
    private VoiceSearchActivity activity;

    @Before
    public void setUp() throws IOException {
        server = LocalServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        // The company's name and id are both "Acme" here, so "Acme/" is the folder the default
        // searches list under.
        app.settings().companyName = "Acme";
        app.settings().companyId = "Acme";
        // The permission is granted before the activity is built, so recording starts without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the fake microphone, so the next test doesn't read this test's bytes.
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /** Lets the main thread run (Retrofit's callbacks are posted to it) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms each (about 30 s): each round runs the main looper's due
        // work and sleeps for other threads.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String goBackText() {
        return ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).getText().toString();
    }

    /** Records with the mic button while the microphone gives these bytes, then silence that reads nothing. */
    private void speak(byte[] pcm) throws InterruptedException {
        // A one-element array lets the anonymous source advance the read position. Each read hands
        // out min(requested, remaining) bytes. With 3200 bytes and 1024-byte reads that is 1024,
        // 1024, 1024, 128, and then 0 on every later read.
        final int[] given = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int n = Math.min(sizeInBytes, pcm.length - given[0]);
                System.arraycopy(pcm, given[0], audioData, offsetInBytes, n);
                given[0] += n;
                return n;
            }
        });
        activity.voiceSearchButton.performClick();
        assertTrue(activity.isCapturing);
        // The second click comes only after every byte has been read, so the recording holds the
        // whole of pcm.
        waitFor(() -> given[0] == pcm.length);
        activity.voiceSearchButton.performClick();
        assertFalse(activity.isCapturing);
    }

    private void typeAndSearch(String text) {
        activity.searchEditText.setText(text);
        // Sends the keyboard's search action, as pressing the search key would.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Checks the count, the order, each title, each full URL, and that the results list is shown
     * in place of the mic button.
     */
    private void assertListed(String folder, String... files) {
        ResultAdapter adapter = activity.resultAdapter;
        assertEquals(files.length, adapter.getItemCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i], adapter.items.get(i).title);
            assertEquals(VIDEOS + folder + files[i], adapter.items.get(i).url);
        }
        assertEquals(View.VISIBLE, activity.resultRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.voiceSearchButton.getVisibility());
    }

    @Test
    public void typedQueryListsTheCompanysVideosAndAClickPlaysOne() throws InterruptedException {
        // a company whose id is not its lower-cased name (the key its videos are listed under)
        JsonObject brewmaster = new JsonObject();
        brewmaster.addProperty("company_name", "Brewmaster");
        brewmaster.addProperty("company_id", "brw-017");
        // The videos are keyed by the lower-cased name "brewmaster", while the expected URLs use
        // the id "brw-017" as their folder.
        server.data().getAsJsonObject("companies").add("Brewmaster", brewmaster);
        server.data().getAsJsonObject("videos").add("brewmaster", JsonParser.parseString(
                "{\"English\": {\"filter\": [\"filter_cleaning.mp4\", \"filter_change.mp4\"]}}"));
        App app = (App) RuntimeEnvironment.getApplication();
        app.settings().companyName = "Brewmaster";
        app.settings().companyId = "brw-017";

        typeAndSearch("filter");
        // The adapter is created only when results arrive; the no-match test shows that it stays
        // null otherwise.
        waitFor(() -> activity.resultAdapter != null);
        assertListed("brw-017/English/", "filter_cleaning.mp4", "filter_change.mp4");

        RecyclerView list = activity.resultRecyclerView;
        // A RecyclerView creates view holders only after measure and layout. Without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is filter_change.mp4, the second file listed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player fragment is added under its simple class name as its tag.
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VideoPlayerFragment.class.getSimpleName());
        assertEquals(VIDEOS + "brw-017/English/filter_change.mp4", player.playbackState.url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoViewFrameLayout).getVisibility());
        assertTrue(player.getView().isShown());

        // a tap on the player plays the video: the server answers with its clip, which the player reads
        SimpleExoPlayer video = tapToPlay(player);
        assertNull(video.getPlayerError());
        assertTrue(video.getDuration() > 0);

        // closing releases the player and removes it (its pause then finds no player)
        player.getView().findViewById(R.id.closeFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing sets the view model's player to null, removes the fragment and hides its frame.
        assertNull(player.viewModel.player);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoPlayerFragment.class.getSimpleName()));
        assertEquals(View.GONE, activity.findViewById(R.id.videoViewFrameLayout).getVisibility());
    }

    /** Taps the player's surface, which starts the video, and waits until it is ready or has failed. */
    private static SimpleExoPlayer tapToPlay(VideoPlayerFragment player) throws InterruptedException {
        // The tap starts the video, so the player is read from the view model only afterwards.
        player.playerView.getVideoSurfaceView().performClick();
        SimpleExoPlayer video = player.viewModel.player;
        // Stops waiting at whichever comes first, ready or an error, so tests can check for
        // either.
        waitFor(() -> video.getPlayerError() != null || video.getPlaybackState() == Player.STATE_READY);
        return video;
    }

    @Test
    public void aVideoTheServerDoesNotListFailsWithASourceError() throws InterruptedException {
        // Plays a URL the server doesn't list; the player fails with a source error rather than a
        // renderer error.
        activity.playVideo(new PlaybackState(VIDEOS + "Acme/English/unlisted.mp4", "unlisted.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VideoPlayerFragment.class.getSimpleName());
        assertEquals(ExoPlaybackException.TYPE_SOURCE, tapToPlay(player).getPlayerError().type);
    }

    @Test
    public void recordedQueryIsTranscribedAndListsTheVideos() throws InterruptedException {
        speak(new byte[3200]); // "filter cleaning" in the server's recordings
        waitFor(() -> activity.resultAdapter != null);
        assertEquals("filter cleaning", activity.searchEditText.getText().toString());
        assertListed("Acme/English/", "filter_cleaning.mp4", "filter_change.mp4");
        // The recorded file is deleted once the search has run.
        assertFalse(activity.recordedFile.exists());
    }

    @Test
    public void queryWithNoMatchListsNothing() throws InterruptedException {
        typeAndSearch("warranty");
        // The progress dialog closes once the server's answer has been handled.
        waitFor(() -> !activity.progressDialog.isShowing());
        assertNull(activity.resultAdapter);
        assertEquals(View.GONE, activity.resultRecyclerView.getVisibility());
        // No match hides the list and asks for a new voice search.
        assertEquals("Search Again With Voice.No Proper Response.", goBackText());
    }

    @Test
    public void unknownRecordingFindsNoTranscript() throws InterruptedException {
        byte[] noise = new byte[3200];
        // Bytes of 7 match none of the server's recordings, so no text comes back; the toast says
        // so and nothing is listed.
        Arrays.fill(noise, (byte) 7);
        speak(noise);
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("Search Again With Voice.No Results found", ShadowToast.getTextOfLatestToast());
        assertNull(activity.resultAdapter);
        assertFalse(activity.recordedFile.exists());
    }
}
