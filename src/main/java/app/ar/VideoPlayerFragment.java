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
import androidx.fragment.app.a_2;
import androidx.fragment.app.z_2;
import androidx.lifecycle.ViewModelProvider;

import c7.f0_2;
import c7.g_2;
import c7.i_2;
import c7.p_2;
import c7.q_2;
import c7.x_2;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.VoiceSearchActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.listeners.EnumNames;
import app.model.PlaybackState;
import app.viewmodels.PlayerViewModel;

import t8.m_2;
import t8.r_2;

/**
 * Plays playbackState.url in a PlayerView. playbackState.playing and playbackState.paused form a
 * three-way toggle. When neither is set the video has not started. When only playing is set it is
 * running, and when only paused is set it is paused.
 */
public final class VideoPlayerFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public final PlaybackState playbackState;
    public PlayerViewModel viewModel;
    public PlayerView playerView;
    public ImageView playButtonImage;
    public final VoiceSearchHost host;

    /**
     * The activity is stored as host and is cast back to VoiceSearchActivity when the close button
     * is pressed.
     */
    public VideoPlayerFragment(PlaybackState playbackState, VoiceSearchActivity activity) {
        this.playbackState = playbackState;
        this.host = activity;
    }

    @Override
    public final void C() {
        // Marking the state paused means the next tap resumes the existing player instead of
        // building a new source.
        playbackState.playing = false;
        playbackState.paused = true;
        f0_2 player;
        (player = viewModel.player).k(false);
        player.n();
        P = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_view_fragment, container, false);
    }

    @Override
    public final void x() {
        // Same as C(), but it also releases the player, so afterwards viewModel.player is null.
        playbackState.playing = false;
        playbackState.paused = true;
        f0_2 player;
        (player = viewModel.player).k(false);
        player.n();
        releasePlayer();
        P = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Handlers read the player through viewModel.player. Each call here builds a new player
        // and replaces that reference.
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        playerView = view.findViewById(R.id.videoViewFragment);
        playButtonImage = view.findViewById(R.id.playButtonImageVideoFragment);
        ImageButton close = view.findViewById(R.id.closeFragment);
        playerView.setControllerAutoShow(true);
        playerView.setControllerHideOnTouch(false);
        Context context = view.getContext().getApplicationContext();
        q8.c_2 trackSelector = new q8.c_2();
        g_2 renderersFactory = new g_2(context);
        c7.e loadControl = new c7.e();
        Looper myLooper = Looper.myLooper();
        // The player is bound to the calling thread's looper, or to the main looper when that
        // thread has none.
        Looper looper = myLooper == null ? Looper.getMainLooper() : myLooper;
        d7.a_2.a_3 analyticsFactory = new d7.a_2.a_3();
        m_2 bandwidthMeter;
        // the bandwidth meter is created once and then reused
        synchronized (i_2.class) {
            // The check and the assignment are both made under the class lock, so two threads
            // cannot each create a meter.
            if (i_2.a == null) {
                m_2.a_2 builder = new m_2.a_2(context);
                i_2.a = new m_2(builder.a, builder.b, builder.c, builder.d);
            }
            bandwidthMeter = i_2.a;
        }

        f0_2 player = new f0_2(context, renderersFactory, trackSelector, loadControl, bandwidthMeter, analyticsFactory, looper);
        viewModel.player = player;
        playerView.getVideoSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = playbackState.url;
                // The play button image is hidden on every tap, whichever branch runs.
                playButtonImage.setVisibility(View.GONE);
                // First tap: a media source is built from the URL and playback starts.
                if (!playbackState.playing && !playbackState.paused) {
                    f0_2 player = viewModel.player;
                    String appName = context.getString(org.pytorch.R.string.app_name);
                    String versionName = "?";
                    try {
                        String packageName = context.getPackageName();
                        versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // the version stays "?"
                    }
                    // The user agent is assembled in this order: app name, "/", version, "
                    // (Linux;Android ", OS release, ") ExoPlayerLib/2.10.4".
                    String userAgent = EnumNames.concat(new StringBuilder().append(appName).append("/").append(versionName)
                            .append(" (Linux;Android "), Build.VERSION.RELEASE, ") ExoPlayerLib/2.10.4");
                    t8.o_2 dataSource = new t8.o_2(context, userAgent);
                    Uri source = Uri.parse(url);
                    h7.e extractorsFactory = new h7.e();
                    r_2 loadErrorPolicy = new r_2();
                    z7.a_2 videoSource = new z7.m_2(source, dataSource, extractorsFactory, loadErrorPolicy, 1048576);
                    player.J();
                    z7.g_2 previousSource = player.w;
                    d7.a_2 analytics = player.m;
                    // Any earlier source is detached from the analytics collector before the new
                    // one replaces it.
                    if (previousSource != null) {
                        previousSource.a(analytics);
                        analytics.K();
                    }

                    player.w = videoSource;
                    videoSource.g(player.d, analytics);
                    boolean playWhenReady = player.e();
                    e7.d_2 audioFocus = player.n;
                    int audioFocusState;
                    // The focus state is 1 only when play-when-ready is set, in which case b()
                    // runs first. Otherwise it is -1.
                    if (playWhenReady) {
                        audioFocus.b();
                        audioFocusState = 1;
                    } else {
                        audioFocusState = -1;
                    }
                    player.I(audioFocusState, player.e());

                    c7.o_2 internalPlayer = player.c;

                    int index = 2;
                    x_2 playbackInfo = internalPlayer.C(index, true, true);
                    internalPlayer.p = true;
                    internalPlayer.o++;
                    ((Handler) internalPlayer.f.t.o).obtainMessage(0, 1, 1, videoSource).sendToTarget();
                    internalPlayer.I(playbackInfo, false, 4, 1, false);
                    player.k(true);

                    player.n();
                    // The player is attached to the view only after it has been prepared and
                    // started.
                    playerView.setPlayer(player);
                    // This moves to the playing state, so the next tap takes the pause branch.
                    playbackState.playing = true;
                    playbackState.paused = false;

                } else if (playbackState.playing && !playbackState.paused) {
                    f0_2 player;
                    (player = viewModel.player).k(false);
                    player.n();
                    playbackState.playing = false;
                    playbackState.paused = true;

                } else if (!playbackState.playing && playbackState.paused) {
                    f0_2 player;
                    (player = viewModel.player).k(true);
                    player.n();
                    playbackState.playing = true;
                    playbackState.paused = false;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f0_2 player;
                // The state is set to paused before release, matching C() and x().
                playbackState.playing = false;
                playbackState.paused = true;
                (player = viewModel.player).k(false);
                player.n();
                releasePlayer();
                VoiceSearchActivity s = (VoiceSearchActivity) host;
                List<a_2> backStack = s.p().d;
                if (backStack != null) {
                    backStack.size();
                }
                String fragmentTag = VideoPlayerFragment.class.getSimpleName();
                // The fragment is looked up by its simple class name as the tag and is removed
                // only if found.
                Fragment videoViewFragment = s.p().C(fragmentTag);
                String name = String.valueOf(videoViewFragment);
                if (videoViewFragment != null) {
                    z_2 fragmentManager = s.p();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager, videoViewFragment);
                }
                // The container is hidden even when no fragment with that tag was found.
                View frameLayout = s.findViewById(R.id.videoViewFrameLayout);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tears the player down and clears viewModel.player. When the player is already null, this
     * does nothing, so a second call is a no-op.
     */
    public final void releasePlayer() {
        PlayerViewModel model = viewModel;
        if (model.player != null) {
            f0_2 player;
            (player = model.player).H();
            (player = model.player).J();
            player.n.a();
            c7.o_2 mediaPlayer = player.c;
            Integer.toHexString(System.identityHashCode(mediaPlayer));

            HashSet<String> moduleNames = q_2.a;
            synchronized (q_2.class) {
            }

            p_2 playerHandler = mediaPlayer.f;
            // Message 7 is posted to the playback thread. The caller then blocks on the handler's
            // monitor until J is set.
            synchronized (playerHandler) {
                if (!playerHandler.J) {
                    playerHandler.t.l(7);

                    // waits until the playback thread has released, keeping any interrupt for later
                    boolean interrupted = false;
                    // The loop re-checks J after every wake-up, so a spurious notify cannot end
                    // the wait early.
                    while (!playerHandler.J) {
                        try {
                            playerHandler.wait();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }

                    // Catching InterruptedException cleared the flag, so it is set again for the
                    // caller.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Pending callbacks are dropped only after the playback thread has finished.
            mediaPlayer.e.removeCallbacksAndMessages((Object) null);

            mediaPlayer.s = mediaPlayer.C(1, false, false);

            player.C();

            Surface excessSurface = player.o;
            if (excessSurface != null) {
                // The surface is released only when p is set. Otherwise just the reference is
                // dropped.
                if (player.p) {
                    excessSurface.release();
                }

                player.o = null;
            }

            z7.g_2 mediaSource = player.w;
            if (mediaSource != null) {
                mediaSource.a(player.m);
                player.w = null;
            }

            player.l.a(player.m);

            player.x = Collections.emptyList();

            // A null player marks the release as done. The check at the top relies on this.
            model.player = null;
        }

    }
}
