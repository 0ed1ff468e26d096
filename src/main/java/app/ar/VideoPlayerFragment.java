/*
 * Plays one video from the URL in a shared PlaybackState, and taps on the video surface start,
 * pause and resume it. The ExoPlayer instance is built in onViewCreated and kept on a
 * PlayerViewModel scoped to this fragment; the first tap prepares a progressive media source and
 * attaches the player to the view. PlaybackState's playing and paused flags decide which action a
 * tap takes, and onPause, onDestroy and the close button all set them to paused. releasePlayer
 * stops and releases the player and clears the view model's reference, which is what the null
 * checks elsewhere test for.
 */
package app.ar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.VoiceSearchActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.listeners.EnumNames;
import app.model.PlaybackState;
import app.viewmodels.PlayerViewModel;

public final class VideoPlayerFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Shared with the caller through the constructor, so the flags written here are also visible
     * outside this fragment. Neither flag set means not yet started, playing alone means running
     * and paused alone means pausing; with both set, a tap runs no branch.
     */
    public final PlaybackState playbackState;
    public PlayerViewModel viewModel;
    public PlayerView playerView;
    public ImageView playButtonImage;
    /**
     * The same activity passed to the constructor; the close handler casts it back to
     * VoiceSearchActivity to reach its fragment manager and views.
     */
    public final VoiceSearchHost host;

    public VideoPlayerFragment(PlaybackState playbackState, VoiceSearchActivity activity) {
        this.playbackState = playbackState;
        this.host = activity;
    }

    @Override
    public final void onPause() {
        // Marking the state paused here means the next tap takes the resume branch and reuses the
        // prepared source instead of preparing a new one.
        playbackState.playing = false;
        playbackState.paused = true;
        SimpleExoPlayer player;
        // The close button may have released the player already.
        if (viewModel.player != null) {
            (player = viewModel.player).setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_view_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        // Same as onPause(), but it also releases the player, so afterwards viewModel.player is null.
        playbackState.playing = false;
        playbackState.paused = true;
        SimpleExoPlayer player;
        if (viewModel.player != null) {
            (player = viewModel.player).setPlayWhenReady(false);
        }
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, and each call here stores a newly built
        // player in it.
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        playerView = view.findViewById(R.id.videoViewFragment);
        playButtonImage = view.findViewById(R.id.playButtonImageVideoFragment);
        ImageButton close = view.findViewById(R.id.closeFragment);
        playerView.setControllerAutoShow(true);
        playerView.setControllerHideOnTouch(false);
        // The application context is used for every player component and is captured by the tap
        // handler for the app name, the package info and the data source.
        Context context = view.getContext().getApplicationContext();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Looper myLooper = Looper.myLooper();
        // The player is bound to the calling thread's looper, or to the main looper when the
        // calling thread has none.
        Looper looper = myLooper == null ? Looper.getMainLooper() : myLooper;
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        DefaultBandwidthMeter bandwidthMeter;
        // the bandwidth meter is created once and then reused
        // The check and the assignment are both made under the class lock, so two threads
        // cannot each create a meter.
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector)
                .setLooper(looper).build();
        viewModel.player = player;
        playerView.getVideoSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = playbackState.url;
                // The play overlay is hidden on every tap, whichever branch runs.
                playButtonImage.setVisibility(View.GONE);
                // First-tap branch: the media source is built only here, so playbackState.url is
                // read when the first tap happens, not when the view is created.
                if (!playbackState.playing && !playbackState.paused) {
                    SimpleExoPlayer player = viewModel.player;
                    String appName = context.getString(R.string.app_name);
                    String versionName = "?";
                    try {
                        String packageName = context.getPackageName();
                        versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // the version stays "?"
                    }
                    String userAgent = EnumNames.appendTwo(new StringBuilder().append(appName).append("/").append(versionName)
                            .append(" (Linux;Android "), Build.VERSION.RELEASE, ") ExoPlayerLib/2.10.4");
                    // The user agent combines the app name, the version name and the Android
                    // release, and is given to the data source factory that fetches the URL.
                    DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(context, userAgent);
                    Uri source = Uri.parse(url);
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSource, extractorsFactory)
                            .setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                            .createMediaSource(MediaItem.fromUri(source));
                    // With play-when-ready set, playback starts as soon as the prepared source has
                    // buffered enough.
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);

                    // The player is attached to the view only on this first tap, so before it the
                    // view has no player to show.
                    playerView.setPlayer(player);
                    playbackState.playing = true;
                    playbackState.paused = false;

                } else if (playbackState.playing && !playbackState.paused) {
                    SimpleExoPlayer player;
                    (player = viewModel.player).setPlayWhenReady(false);
                    playbackState.playing = false;
                    playbackState.paused = true;

                } else if (!playbackState.playing && playbackState.paused) {
                    SimpleExoPlayer player;
                    (player = viewModel.player).setPlayWhenReady(true);
                    playbackState.playing = true;
                    playbackState.paused = false;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleExoPlayer player;
                // The state is set to paused before release, matching onPause() and onDestroy().
                playbackState.playing = false;
                playbackState.paused = true;
                (player = viewModel.player).setPlayWhenReady(false);
                releasePlayer();
                // The fragment is removed only when it is found under its simple class name as
                // tag. The activity's frame that holds it is hidden either way.
                VoiceSearchActivity activity = (VoiceSearchActivity) host;
                String fragmentTag = VideoPlayerFragment.class.getSimpleName();
                Fragment videoViewFragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
                if (videoViewFragment != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager, videoViewFragment);
                }
                View frameLayout = activity.findViewById(R.id.videoViewFrameLayout);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stops and releases the player, then clears the reference. Because of the null check, a
     * second call, such as onDestroy after the close button, does nothing.
     */
    public final void releasePlayer() {
        PlayerViewModel model = viewModel;
        if (model.player != null) {
            SimpleExoPlayer player;
            (player = model.player).stop();
            // waits until the playback thread has released, keeping any interrupt for later
            // Catching InterruptedException cleared the flag, so it is set again for the
            // caller.
            // Pending callbacks are dropped only after the playback thread has finished.
            player.release();

            model.player = null;
        }

    }
}
