/*
 * Dialog fragment that plays AR video over the camera preview for the application's current scan.
 * onViewCreated checks that the engine starts and that the camera, tracker and video player are
 * available. It then asks for camera permission through a request-code map that
 * onRequestPermissionsResult drains. Once permission is granted, the scan content is turned into a
 * path, and an ArPlayerView built from it is added to the preview. The skip button, onDestroy and
 * the pause/resume hooks all act on that view's player. The loading bar is hidden when the view
 * model reports the video loaded.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.MultiActionClickListener;

import cn.garretix.CameraDevice;
import cn.garretix.Engine;
import cn.garretix.ImageTracker;
import cn.garretix.VideoPlayer;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.GenuineActivity;

import app.camera.ArHost;

import resolver.StringResolver;

import viewmodel.ArViewModel;

import arview.ArPlayerView;

import java.util.HashMap;

public class ArFragment extends DialogFragment {

    /**
     * Set in onViewCreated; the player view and the loading observer share its videoLoaded value.
     */
    public ArViewModel viewModel;
    public ArHost host;
    public ImageView skipButton;
    public ProgressBar loadingBar;

    /**
     * Callbacks waiting for a permission result, keyed by the request code they were sent with.
     * Each entry is removed when its result arrives.
     */
    public final HashMap<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    /**
     * Increases by one per permission request, so callbacks waiting at the same time never share a
     * code.
     */
    public int nextRequestCode = 0;

    /**
     * Stays null until permission is granted and the scan content yields a path. onDestroy sets it
     * back to null after releasing the player.
     */
    public ArPlayerView cameraView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ArHost, or this cast throws. Elsewhere the same host
        // is cast to GenuineActivity to switch back navigation on.
        host = (ArHost) context;
    }

    @Override
    public final void onRequestPermissionsResult
            (int requestCode, String[] permissions, int[] grantResults) {
        // Results for codes this fragment did not register are ignored.
        if (pendingCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = pendingCallbacks.get(requestCode);
            // The entry is removed before the callback runs, so each request is answered once.
            pendingCallbacks.remove(requestCode);
            boolean permissionDenied = false;
            // Any entry that is not granted triggers onDenied. An empty grantResults array leaves
            // permissionDenied false, so onGranted runs.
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
    public final void onResume() {
        super.onResume();
        if (cameraView != null) {
            // Turns the skip button back on, since a skip click disables it.
            skipButton.setEnabled(true);
            cameraView.onResume();
        }
    }

    @Override
    public final void onDestroyView() {
        // Back navigation is switched on again whenever the view goes away, whatever state
        // playback was in.
        super.onDestroyView();
        ((GenuineActivity) host).backEnabled = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Application application = requireActivity().getApplication();
        // create is called on the factory itself, so each onViewCreated builds a new ArViewModel
        // rather than taking one from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(ArViewModel.class);

        FrameLayout frameLayout = view.findViewById(co.garvitia.checko.R.id.preview);
        skipButton = view.findViewById(co.garvitia.checko.R.id.skip_btn);
        loadingBar = view.findViewById(co.garvitia.checko.R.id.loading_progress);

        ImageView backButton = view.findViewById(co.garvitia.checko.R.id.back_ar);
        backButton.setOnClickListener(new MultiActionClickListener(6, this));

        String key = "YOUR_GARRETIX_LICENSE_KEY";
        // Each failed check shows a toast and returns early. That path requests no permission and
        // never wires the skip listener or the loading observer.
        if (!Engine.a(requireActivity() , key)) {
            Log.e("a", "Initialization Failed.");
            Toast.makeText(requireActivity(), Engine.errorMessage(), Toast.LENGTH_LONG).show();
            return;
        }else if (!CameraDevice.isAvailable()) {
            Toast.makeText(requireActivity(),
                    "CameraDevice not available.", Toast.LENGTH_LONG).show();
            return;
        }else if (!ImageTracker.isAvailable()) {
            Toast.makeText(requireActivity(),
                    "ImageTracker not available.", Toast.LENGTH_LONG).show();
            return;
        }else if (!VideoPlayer.isAvailable()) {
            Toast.makeText(requireActivity(),
                    "VideoPlayer not available.", Toast.LENGTH_LONG).show();
            return;
        }

        // Runs either at once, when permission is already held, or later from
        // onRequestPermissionsResult.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                // No view is added unless requireActivity() is non-null and a current scan exists.
                if (requireActivity() != null) {
                    if (((App) requireActivity().getApplicationContext()).getCurrentScan() != null) {
                        loadingBar.setVisibility(View.VISIBLE);
                        // the file helper is created lazily and cached on the application
                        Context appContext = requireActivity().getApplicationContext();
                        App app = (App) appContext.getApplicationContext();
                        StringResolver resolver = app.textProvider;
                        if (resolver == null) {
                            resolver = new StringResolver(app);
                            app.textProvider = resolver;
                        }
                        // For content "videosearch##intro", split gives ["videosearch", "intro"],
                        // and the path becomes the resolved "intro".
                        String path = "";
                        // Content "videosearch##name" resolves the part after "##". Empty content
                        // is passed as it is. Any other content hides the loading bar, enables back and returns.
                        if (requireActivity() != null &&
                                ((App) requireActivity().getApplicationContext()).getCurrentScan().content != null
                                && ((App) requireActivity().getApplicationContext()).getCurrentScan().content.split("##").length > 1
                                && ((App) requireActivity().getApplicationContext()).getCurrentScan().content.split("##")[0].equals("videosearch")) {
                            path +=
                                    resolver.resolve(((App) requireActivity().getApplicationContext()).getCurrentScan().content.split("##")[1]);
                        } else if (requireActivity() != null &&
                                ((App) requireActivity().getApplicationContext()).getCurrentScan() != null &&
                                ((App) requireActivity().getApplicationContext()).getCurrentScan().content != null
                                && ((App) requireActivity().getApplicationContext()).getCurrentScan().content.isEmpty()) {
                            path +=
                                    resolver.resolve(((App) requireActivity().getApplicationContext()).getCurrentScan().content);
                        }else {
                            // Leaves no player view, so cameraView stays null and the resume,
                            // pause and destroy hooks do nothing.
                            loadingBar.setVisibility(View.GONE);
                            ((GenuineActivity) host).backEnabled = true;
                            return;
                        }
                        viewModel.getClass();
                        // The view gets viewModel.videoLoaded; the observer below hides the loading bar
                        // when it becomes true.
                        cameraView = new ArPlayerView(requireActivity(), path, viewModel.videoLoaded);
                        // The container is looked up again on the view captured from
                        // onViewCreated, and the player fills it.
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
                // requireContext throws IllegalStateException once the fragment is detached, and
                // the catch keeps a late denial from crashing.
                try {
                    Toast.makeText(requireContext().getApplicationContext(),
                            "Error in " + "camera permission!", Toast.LENGTH_SHORT).show();
                    ((GenuineActivity) host).backEnabled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        String cameraPermission = Manifest.permission.CAMERA;
        // When permission is already granted, onGranted runs synchronously. Otherwise the result
        // comes back through onRequestPermissionsResult with this request code.
        if (requireActivity().checkSelfPermission(cameraPermission) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = nextRequestCode;
            nextRequestCode += 1;
            pendingCallbacks.put(requestCode, callback);
            String[] permissions = {cameraPermission};
            // Asked through the fragment, so the result returns to this fragment's
            // onRequestPermissionsResult under the same code.
            requestPermissions(permissions, requestCode);
        }else {
            callback.onGranted();
        }
        // Skip stops, clears and releases the player and disables the button, but leaves
        // cameraView set.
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
        // The observer is tied to the fragment's own lifecycle. The loading bar is only ever
        // hidden here, when the value is true.
        viewModel.videoLoaded.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                Boolean loaded = (Boolean) value;
                if (loaded) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not applied.
        return inflater.inflate(co.garvitia.checko.R.layout.activity_ar, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released and the view dropped only when both the view and its player
        // exist.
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
    public final void onPause() {
        // The player view is paused before the fragment itself pauses.
        if (cameraView != null) {
            cameraView.onPause();
        }
        super.onPause();
    }

    /**
     * Outcome of one camera permission request: onGranted when every result is granted, otherwise
     * onDenied.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
