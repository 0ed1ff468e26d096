/*
 * Screen that plays an AR video for the current scan. onCreate stops early with a toast when the
 * engine check fails or the camera, image tracker or video player is unavailable. Otherwise it
 * gets camera permission: the request code maps to a PermissionCallback that
 * onRequestPermissionsResult later removes and runs. On success the scan data is resolved to text
 * through the app's StringResolver and an ArPlayerView is added to the preview, with a progress
 * bar shown until the view model's videoLoaded reports true. Skip and onDestroy stop and close the
 * player, while back opens GenuineActivity in a new, cleared task and finishes this screen.
 */
package co.garvitia.checko.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import arview.ArPlayerView;

import cn.garretix.CameraDevice;
import cn.garretix.Engine;
import cn.garretix.ImageTracker;
import cn.garretix.VideoPlayer;

import co.garvitia.checko.App;
import co.garvitia.checko.R;

import app.listeners.ActionClickListener;

import resolver.StringResolver;

import viewmodel.ArViewModel;

import java.util.HashMap;

public class ARActivity extends BaseActivity {
    public ArPlayerView scannerView;
    public ImageView skipButton;
    public ProgressBar loadingProgress;
    public ArViewModel viewModel;
    /**
     * Pending permission requests, keyed by request code; each entry is removed when its result
     * arrives.
     */
    public final HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<Integer, PermissionCallback>();
    /**
     * Incremented for each request, so requests made by this activity never share a code.
     */
    public int nextRequestCode = 0;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, GenuineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ar);
        Application application = getApplication();
        // Calling the factory directly creates a new ArViewModel on each onCreate instead of one
        // kept across configuration changes.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(ArViewModel.class);

        FrameLayout preview = findViewById(R.id.preview);
        skipButton = findViewById(R.id.skip_btn);
        loadingProgress = findViewById(R.id.loading_progress);


        // Keeps the screen from sleeping while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        findViewById(R.id.back_ar).setOnClickListener(new ActionClickListener(this, 0));

        // When this check fails, the text from Engine.errorMessage is shown and onCreate returns
        // before any permission request, skip button or loading observer is set up.
        if (!Engine.a(this, "2jSMC94nlBfGQUfa07ZUmt9oUD0sgS+ZEuakcOoGuiDeFrw96hurcKVXtjz5B74S6we+POwFvjH0BvEx8FfzcPIUrCb6B5Q35jy7cKVE83DzHLw38Qa6Ib1PhCm9F6o8+xm6G/sG/WjEKPNw6RStO/4bqyG9T4Rw/BqyP+obtibmV4J+vQWzM+sTsCDyBv1oxFeoO/ERsCXsV/Nw8hS8cMJZ/T/wEao++gb9aMRXrDfxBrp81hi+NfohrTP8HrY8+FfzcOwQsSH6W5w+8AC7APoWsDXxHKs78Bv9fr0GujzsEPEA+hawIPscsTW9Wf0h+husN7E6vTj6FqsG7RS8OfYbuHCzV6w38Qa6fMwArTT+FroG7RS8OfYbuHCzV6w38Qa6fMwFviDsEIwi/gG2M/M4viK9Wf0h+husN7E4sCb2GrEG7RS8OfYbuHCzV6w38Qa6fNsQsSH6Jq8z6xy+PtIUr3CzV6w38Qa6fNw0mwbtFLw59hu4cLNXrDfxBrp80RqIM+sQrT/+B7Rwwln9N+cFtiD6IbY/+iarM/IF/WjxALM+s1e2IdMavDPzV+U0/hmsN+JZpHD9ALE28xCWNuxX5Qm9FrB86we+POwFvjH0BvEx9xC8OfBXgn69A74g9hSxJuxX5Qm9FrA/8gCxO+sM/Q+zV68+/gG5Pe0YrHClLv0z8RGtPfYR/Q+zV7I9+wCzN+xX5Qm9Bro87BDxG/IUuDfLB74x9ByxNb1Z/SH6G6w3sTazPeoRjTf8Grg89gG2PfFX83DsELEh+luNN/warTb2G7hws1esN/EGunzQF7U3/AGLIP4WtDvxEv1+vQa6POwQ8QHqB7kz/BCLIP4WtDvxEv1+vQa6POwQ8QHvFK0h+iavM+scvj7SFK9ws1esN/EGunzSGqs78BuLIP4WtDvxEv1+vQa6POwQ8Rb6G6w3zAW+JvYUsx/+Bf1+vQa6POwQ8RHeMYsg/ha0O/ES/X69Bro87BDxHPAivib6B7Iz7R79D7NXuirvHK03yxyyN8wBvj/vV+U86hmzfr0crB7wFr4+vU+5M/MGui+zDv0w6hu7Pvo8uyG9T4Rw/BrxJu0UsSHvFLw57Fu8OvoWtD29KPNw6RStO/4bqyG9T4Rw/BqyP+obtibmV4J+vQWzM+sTsCDyBv1oxFe2PexXgn69GLA26hm6Ib1PhHDsELEh+luWP/4SugbtFLw59hu4cLNXrDfxBrp83BmwJ/snujHwErE76xywPL1Z/SH6G6w3sSe6MfAHuzvxEv1+vQa6POwQ8R39H7ox6yGtM/wetjz4V/Nw7BCxIfpbjCftE74x+iGtM/wetjz4V/Nw7BCxIfpbjCL+B6w3zAW+JvYUsx/+Bf1+vQa6POwQ8R/wAbY98SGtM/wetjz4V/Nw7BCxIfpbmzfxBroB7xSrO/4ZkjPvV/Nw7BCxIfpbnBPbIa0z/B62PPhX83DsELEh+luRPcgUqzftGL4g9FeCfr0QpyL2B7oG9hi6AesUsiK9T7En8xnzcPYGkz38FLNwpRO+PuwQog/iHEQzPe7tK1kz8Iv9dmSixvBjLlybKcZkD24+2rtgxWhJ2QN0vM4QYsZt0yOCHffTjwbO5EGWRMSeVAWXUH/7oa3leI0ypnWrqiZLMhYtAG0ZiZziV5m6hfeGGgd2w6W6gnZvPIL3zlu5sN0zkE8q9bLBuTAmJDxDU6QiD8m/2PUFJ0QA93jjZ1p8YHt0rrfDUToYNgqWEO+NARMWmk3tdcRnApfiSCT2FEL4CWd4qkb/vrD8j/yUpDewKiJ3uvhgzOYq1RDQzYwQ6vTyNfxfkfdzWufJi8eZsLcnaUlCxZGx3P1h/3OpFqwYDqDvyIcT0MRyQuTK1MqtRRCQn3XfUg==")) {
            Log.e("HelloAR", "Initialization Failed.");

            Toast.makeText(this, Engine.errorMessage(), android.widget.Toast.LENGTH_LONG).show();
            return;
        }


        // Each unavailable component likewise ends setup with a toast, leaving the skip button and
        // loading observer unset.
        if (!CameraDevice.isAvailable()) {
            Toast.makeText(this, "CameraDevice not available.", android.widget.Toast.LENGTH_LONG).show();
            return;
        }

        if (!ImageTracker.isAvailable()) {
            Toast.makeText(this, "ImageTracker not available.", android.widget.Toast.LENGTH_LONG).show();
            return;
        }

        if (!VideoPlayer.isAvailable()) {
            Toast.makeText(this, "VideoPlayer not available.", android.widget.Toast.LENGTH_LONG).show();
            return;
        }

        PermissionCallback listener = new PermissionCallback() {
            @Override
            public void onSuccess() {

                // Stays visible until videoLoaded reports true.
                loadingProgress.setVisibility(View.VISIBLE);


                // Reuse the application's text provider, creating it on first use.
                Context context = ARActivity.this.getApplicationContext();
                App app = (App) context.getApplicationContext();
                StringResolver textProvider = app.textProvider;
                if (textProvider == null) {
                    textProvider = new StringResolver(app);
                    app.textProvider = textProvider;
                }
                // A scanData of the form "videosearch##X" resolves only X, so "videosearch##abc"
                // resolves "abc". Any other value, including one without "##", is resolved whole.
                String data = "";
                if (((App) getApplicationContext()).getScanSession().scanData != null && ((App) getApplicationContext()).getScanSession().scanData.split("##").length > 1 && ((App) getApplicationContext()).getScanSession().scanData.split("##")[0].equals("videosearch")) {
                    data += textProvider.resolve(((App) getApplicationContext()).getScanSession().scanData.split("##")[1]);
                } else data += textProvider.resolve(((App) getApplicationContext()).getScanSession().scanData);

                // The view receives videoLoaded, the same LiveData the observer below watches to
                // hide the progress bar.
                scannerView = new ArPlayerView(ARActivity.this, data, viewModel.videoLoaded);
                ((ViewGroup) findViewById(R.id.preview)).addView(scannerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));


            }

            @Override
            public void onFailure() {
            }
        };


        // Without the permission, the callback waits in the map under a fresh request code; with
        // it, the player view is built at once.
        if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = nextRequestCode++;
            permissionCallbacks.put(requestCode, listener);
            requestPermissions(new String[]{
                    android.Manifest.permission.CAMERA
            }, requestCode);
        } else {
            listener.onSuccess();
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop, reset and close end and release the player. The button is then disabled so
                // that a second tap does not act on a closed player, and onResume enables it
                // again.
                if (scannerView != null && scannerView.player != null) {
                    scannerView.player.stop();
                    scannerView.player.reset();
                    scannerView.player.close();

                    skipButton.setEnabled(false);
                }

            }
        });
        viewModel.videoLoaded.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object loaded) {
                // Only a true value hides the progress bar; nothing here shows it again.
                if ((Boolean) loaded) loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player the same way the skip button does, then drops the view so that later
        // pause and resume callbacks skip it.
        if (scannerView != null && scannerView.player != null) {
            scannerView.player.stop();
            scannerView.player.reset();
            scannerView.player.close();
            scannerView = null;

        }
    }

    @Override
    public void onPause() {
        // The view is paused before the activity's own onPause.
        if (scannerView != null)
            scannerView.onPause();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (scannerView != null) {
            // Re-enables skip, which an earlier skip tap may have disabled.
            skipButton.setEnabled(true);
            scannerView.onResume();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        // Results for codes not in the map are only passed to super.
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            boolean granted = true;
            // onFailure runs once for each denied result, and onSuccess only when none was denied;
            // an empty result array counts as granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    callback.onFailure();
                }
            }
            if (granted) {
                callback.onSuccess();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Outcome of a camera permission request, run on grant or on denial.
     */
    public interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }
}
