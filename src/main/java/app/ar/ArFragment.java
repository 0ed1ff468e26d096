package app.ar;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.m_2;
import androidx.fragment.app.y_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.t_2;

import app.listeners.MultiActionClickListener;

import cn.garretix.CameraDevice;
import cn.garretix.Engine;
import cn.garretix.ImageTracker;
import cn.garretix.VideoPlayer;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.GenuineActivity;

import app.camera.ArHost;

import helpers.ArFileHelper;

import viewmodel.ArViewModel;

import arview.ArPlayerView;

import java.util.HashMap;
import java.util.Objects;

/**
 * Plays the AR video for the current scan. It first checks engine and device support, then asks
 * for camera permission.
 */
public class ArFragment extends m_2 {

    public static final int DEFAULT_FLAG = 0;

    public ArViewModel viewModel;
    public ArHost host;
    public ImageView skipButton;
    public ProgressBar loadingBar;

    /**
     * Permission callbacks keyed by request code. Each one is removed when its result arrives, so
     * it fires at most once.
     */
    public final HashMap<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    public int nextRequestCode = 0;

    public ArPlayerView cameraView;

    @Override
    public final void E
            (int requestCode, String[] permissions, int[] grantResults) {
        // Results with unknown codes are ignored.
        if (pendingCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = pendingCallbacks.get(requestCode);
            pendingCallbacks.remove(requestCode);
            boolean permissionDenied = false;
            // onDenied runs once per non-granted entry. onGranted runs only when every entry is
            // granted, which includes an empty grantResults.
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    callback.onDenied();
                }
            }
            if (!permissionDenied) {
                callback.onGranted();
            }
        }
    }

    @Override
    public final void F() {
        P = true;
        // The skip button and playback resume only once the player view exists.
        if (cameraView != null) {
            skipButton.setEnabled(true);
            cameraView.onResume();
        }
    }

    @Override
    public final void I() {
        super.I();
        if (viewModel != null) {
            viewModel.getClass();
        }
        ((GenuineActivity) host).backEnabled = true;
    }

    @Override
    public final void J(View view, Bundle savedInstanceState) {
        v(savedInstanceState);
        Application application = k().getApplication();
        // The shared factory is created once and reused on later calls.
        if (c0_2.a_2.c == null) {
            c0_2.a_2.c = new c0_2.a_2(application);
        }
        viewModel = c0_2.a_2.c.a(ArViewModel.class);

        FrameLayout frameLayout = view.findViewById(co.garvitia.checko.R.id.preview);
        skipButton = view.findViewById(co.garvitia.checko.R.id.skip_btn);
        loadingBar = view.findViewById(co.garvitia.checko.R.id.loading_progress);

        ImageView backButton = view.findViewById(co.garvitia.checko.R.id.back_ar);
        backButton.setOnClickListener(new MultiActionClickListener(6, this));

        String key = "YOUR_GARRETIX_LICENSE_KEY";
        // Any failed check shows a toast and returns. The permission request, skip listener and
        // ready observer are then never set up.
        if (!Engine.a(k() , key)) {
            Log.e("a", "Initialization Failed.");
            Toast.makeText(k(), Engine.errorMessage(), Toast.LENGTH_LONG).show();
            return;
        }else if (!CameraDevice.isAvailable()) {
            Toast.makeText(k(),
                    "CameraDevice not available.", Toast.LENGTH_LONG).show();
            return;
        }else if (!ImageTracker.isAvailable()) {
            Toast.makeText(k(),
                    "ImageTracker not available.", Toast.LENGTH_LONG).show();
            return;
        }else if (!VideoPlayer.isAvailable()) {
            Toast.makeText(k(),
                    "VideoPlayer not available.", Toast.LENGTH_LONG).show();
            return;
        }

        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                // No view is added unless k() is non-null and a current scan exists.
                if (k() != null) {
                    if (((App) k().getApplicationContext()).getCurrentScan() != null) {
                        int flag = DEFAULT_FLAG;
                        Objects.toString(((App) k().getApplicationContext()).getCurrentScan());
                        String text = ((App) k().getApplicationContext()).getCurrentScan().content;
                        loadingBar.setVisibility(View.VISIBLE);
                        // the file helper is created lazily and cached on the application
                        Context appContext = k().getApplicationContext();
                        App helperOwner = (App) appContext.getApplicationContext();
                        ArFileHelper arProvider = helperOwner.arFileHelper;
                        if (arProvider == null) {
                            arProvider = new ArFileHelper(helperOwner);
                            helperOwner.arFileHelper = arProvider;
                        }
                        String path = "";
                        // Content "videosearch##name" resolves the part after "##". Empty content
                        // is passed as it is. Any other content returns before backEnabled is set.
                        if (k() != null &&
                                ((App) k().getApplicationContext()).getCurrentScan().content != null
                                && ((App) k().getApplicationContext()).getCurrentScan().content.split("##")[0].equals("videosearch")) {
                            path +=
                                    arProvider.getFilePath(((App) k().getApplicationContext()).getCurrentScan().content.split("##")[1]);
                        } else if (k() != null &&
                                ((App) k().getApplicationContext()).getCurrentScan() != null &&
                                ((App) k().getApplicationContext()).getCurrentScan().content != null
                                && ((App) k().getApplicationContext()).getCurrentScan().content.isEmpty()) {
                            path +=
                                    arProvider.getFilePath(((App) k().getApplicationContext()).getCurrentScan().content);
                        }else {
                            return;
                        }
                        viewModel.getClass();
                        // The view gets viewModel.ready; the observer below hides the loading bar
                        // when it becomes true.
                        cameraView = new ArPlayerView(k(), path, viewModel.ready);
                        ViewGroup layout = view.findViewById(co.garvitia.checko.R.id.preview);
                        layout.addView(cameraView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.MATCH_PARENT)
                        );
                    }
                }
                ((GenuineActivity) host).backEnabled = true;
            }

            @Override
            public void onDenied() {
                // A failure while showing the toast is printed and swallowed.
                try {
                    Toast.makeText(R().getApplicationContext(),
                            "Error in " + "camera permission!", Toast.LENGTH_SHORT).show();
                    ((GenuineActivity) host).backEnabled = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        String cameraPermission = Manifest.permission.CAMERA;
        // When permission is already granted, onGranted runs synchronously. Otherwise the result
        // comes back through E with this request code.
        if (k().checkSelfPermission(cameraPermission) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = nextRequestCode;
            nextRequestCode += 1;
            pendingCallbacks.put(requestCode, callback);
            String[] permissions = {cameraPermission};
            // This throws after the callback has already been stored under requestCode.
            if (F == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            y_2 manager = p();
            // When manager.v is null, nothing is launched and the callback stays pending.
            if (manager.v != null) {
                y_2.k_2 launchInfo = new y_2.k_2(r, requestCode);
                manager.w.addLast(launchInfo);
                manager.v.q(permissions);
            } else {
                manager.n.getClass();
            }
        }else {
            callback.onGranted();
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    if (cameraView.player != null) {
                        cameraView.player.stop();
                        cameraView.player.clear();
                        cameraView.player.release();
                        skipButton.setEnabled(false);
                    }
                }
            }
        });
        viewModel.ready.e(this, new t_2() {
            @Override
            public void b(Object value) {
                Boolean res = (Boolean) value;
                int flag = DEFAULT_FLAG;
                // Only true hides the bar. A false value leaves its visibility unchanged.
                if (res) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final View w
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(co.garvitia.checko.R.layout.activity_ar, null);
    }

    @Override
    public final void x() {
        P = true;
        // The view is dropped only after its player has been stopped and released.
        if (cameraView != null) {
            if (cameraView.player != null) {
                cameraView.player.stop();
                cameraView.player.clear();
                cameraView.player.release();
                cameraView = null;
            }
        }
    }

    @Override
    public final void C() {
        if (cameraView != null) {
            cameraView.onPause();
        }
        P = true;
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
