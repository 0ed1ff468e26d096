/*
 * Launch screen that schedules periodic background upload of scan data and then decides whether
 * the scanner may open. onCreate enqueues a unique periodic SendToServerWorker job. When
 * DebugFlags.enabled is set, it runs a root check on its own thread and reacts to the posted
 * result; otherwise it calls checkVersion directly. The version answer arrives in
 * showUpdateDialog, which either shows an update dialog or calls showLoadingToast. That method
 * displays a styled toast and posts the next step one second later, while openPlayStore sends the
 * user to the store listing and closes this screen.
 */
package co.garvitia.checko.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.camera.RootCheckRunner;
import app.config.DebugFlags;
import app.tasks.ActionRunnable;
import app.tasks.StepRunnable;
import app.toast.ToastConfig;
import app.update.VersionChecker;
import app.upload.UploadViewModel;

import co.garvitia.checko.R;
import co.garvitia.checko.worker.workers.SendToServerWorker;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity implements VersionChecker.VersionListener {
    public static final int DEFAULT_CODE = 0;
    /** The scan mode code the scanner reads: the default one. */
    public static int mode = DEFAULT_CODE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view model is used only for its WorkManager. Because it is scoped to this activity,
        // ViewModelProvider returns the same instance across configuration changes.
        UploadViewModel uploadViewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        // Periodic upload work that only runs with a network connection
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();
        Log.e("DEV", "made periodic task builder");
        TimeUnit unit = TimeUnit.MINUTES;
        // The repeat interval is 15 minutes with a 5-minute flex window, so each run may happen in
        // the last 5 minutes of its 15-minute period. 15 minutes is the smallest interval
        // PeriodicWorkRequest accepts.
        PeriodicWorkRequest.Builder requestBuilder =
                new PeriodicWorkRequest.Builder(SendToServerWorker.class, 15, unit, 5, unit);
        // The tag lets other code look up or observe this work without knowing its request id.
        requestBuilder.addTag("OUTPUT");
        requestBuilder.setConstraints(constraints);
        // After a failed run, retries wait exponentially growing delays that start at
        // WorkManager's minimum backoff.
        PeriodicWorkRequest request = requestBuilder.setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS).build();
        Log.e("DEV", "made periodic sync task builder");
        WorkManager workManager = uploadViewModel.workManager;
        // With KEEP, an existing job named "scan_data_upload_work" stays as scheduled and this
        // request is dropped. Opening the splash again therefore neither restarts the timer nor
        // adds a duplicate job.
        workManager.enqueueUniquePeriodicWork("scan_data_upload_work",
                ExistingPeriodicWorkPolicy.KEEP, request);
        Log.e("DEV", "enqueued work in queue");
        // The root check runs only when DebugFlags.enabled is set. Otherwise the flow goes
        // straight to the version check, whose answer leads to the loading toast.
        if (DebugFlags.enabled) {
            MutableLiveData<String> rootCheckResult = new MutableLiveData<>();
            RootCheckRunner rootChecker = new RootCheckRunner(this, rootCheckResult);
            // The checker runs on its own thread, and its result is observed through rootCheckResult.
            new Thread(rootChecker).start();
            // With this activity as lifecycle owner, values reach the observer only while the
            // activity is at least started, and the observer is removed when it is destroyed.
            rootCheckResult.observe(this, new SplashRootCheckObserver(this) {
                @Override
                public final void onChanged(Object value) {
                    // The cast is needed because this onChanged takes Object.
                    String result = (String) value;
                    if (result != null) {
                        // Any text containing "Rooted" counts as a detection. The dialog message
                        // is the segment after the first colon, so a result like "Rooted:reason"
                        // shows "reason". Because the dialog is not cancelable, only its Exit
                        // button closes it.
                        if (result.contains("Rooted")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                    .setTitle("Root detected")
                                    .setMessage(result.split(":")[1])
                                    .setCancelable(false)
                                    .setPositiveButton("Exit", new FinishTaskClickListener(this))
                                    .create();
                            // The dialog is only built here; it goes to ActionRunnable, which
                            // runOnUiThread runs on the main thread.
                            SplashActivity.this.runOnUiThread(new ActionRunnable(15, alertDialog));
                            return;
                        }
                        // Reached for a non-null result that does not contain "Rooted".
                        SplashActivity.this.runOnUiThread(new StepRunnable(15, this));
                        return;
                    }
                    // Reached only when the posted result is null.
                    SplashActivity.this.runOnUiThread(new ActionRunnable(16, this));
                }
            });
        } else {
            checkVersion();
        }
    }

    /**
     * Compares the app's version with the remote config's; the answer comes back through
     * showUpdateDialog.
     */
    public final void checkVersion() {
        // The listener is set before checkVersion is called, so the answer has a receiver when it
        // comes back.
        VersionChecker.VersionCheckTask versionCheckTask = new VersionChecker.VersionCheckTask(getApplicationContext());
        versionCheckTask.listener = this;
        versionCheckTask.checkVersion();
    }

    public final void showLoadingToast() {
        // The application context supplies the toast, the inflater and the drawables, and all
        // styling comes from the static ToastConfig values.
        Context context = getApplicationContext();
        int textColor = ToastConfig.textColor;
        // Both drawables must exist. A null icon throws below.
        Drawable icon = context.getDrawable(R.drawable.ic_toast_info);
        // A Toast built with its constructor has no view until setView is called below, and it is
        // shown with that custom view.
        Toast toast = new Toast(context);
        // Inflate the layout for this toast
        View layout = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, null);
        // Initiate ImageView
        ImageView iconView = layout.findViewById(R.id.toast_icon);
        // Initiate TextView
        TextView textView = layout.findViewById(R.id.toast_text);
        // Initiate and set Background Drawable
        Drawable background = context.getDrawable(R.drawable.toast_frame);
        // SRC_IN keeps the frame's shape and alpha but replaces its colours with backgroundTint.
        // The icon is tinted the same way with textColor when tintIcon is set.
        background.setColorFilter(ToastConfig.backgroundTint, PorterDuff.Mode.SRC_IN);
        layout.setBackground(background);
        if (icon != null) {
            // Set the Icon
            if (ToastConfig.tintIcon)
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            iconView.setBackground(icon);
        } else {
            throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
        }
        // Set the text
        textView.setTextColor(textColor);
        textView.setText("Opening Scanner For You");
        textView.setTypeface(ToastConfig.typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToastConfig.textSize);

        // Set the View to show in the toast
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. StepRunnable(14, this) runs 1000 ms later, while
        // the short toast is still showing.
        new Handler().postDelayed(new StepRunnable(14, this), 1000);
    }

    public final void openPlayStore() {
        final String appPackageName = getPackageName();
        // The market: scheme opens the store app. If no activity handles it, startActivity throws
        // ActivityNotFoundException and the web listing opens instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // The splash screen is closed in both cases, after the store intent has been started.
        SplashActivity.this.finish();
    }

    /**
     * updateType picks the flow: 0 means no update and opens the scanner, 1 forces an update, 2
     * gives a 30-day grace period, and 3 offers an optional update. updateTimeSeconds is used only
     * by case 2, and any other type shows nothing and does not reach showLoadingToast.
     */
    public final void showUpdateDialog(int updateType, long updateTimeSeconds) {
        // elapsedSeconds is the number of seconds since updateTimeSeconds, which is a
        // Unix time in seconds. The three divisions turn it into whole days, e.g. 2,592,000 / 60 /
        // 60 / 24 = 30.
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        // If updateTimeSeconds lies in the future, this is negative; division truncates toward
        // zero, so -90000 seconds gives -1 day.
        long elapsedSeconds = (currentTimeStamp - updateTimeSeconds);
        long elapsedMinutes = elapsedSeconds / 60;
        long elapsedHours = elapsedMinutes / 60;
        long elapsedDays = elapsedHours / 24;
        // Each break def leaves the switch exactly as a plain break would.
        def:
        {
            switch (updateType) {
                case 1:
                    // Forced update: the dialog cannot be cancelled and offers only UPDATE, so no
                    // path from it reaches the scanner.
                    AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("New Version Available")
                            .setMessage("Please update to new version to continue use")
                            .setCancelable(false)
                            .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPlayStore();
                                }
                            })
                            .create();
                    alertDialog.show();
                    break def;
                case 2:
                    // For example, 12 elapsed days shows "You have 18 days", and from 30 days on
                    // the forced branch below is used instead. A future update time with -1
                    // elapsed days would show 31.
                    if (elapsedDays < 30) {
                        // This dialog is cancelable. The Cancel button and the cancel listener,
                        // which handles back presses and outside taps, both dismiss it and
                        // continue to showLoadingToast.
                        alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("New Version Available")
                                .setMessage("You have " + (30 - elapsedDays) + " days to update the app")
                                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPlayStore();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showLoadingToast();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        showLoadingToast();
                                    }
                                })
                                .create();
                        alertDialog.show();
                    } else {
                        // Once the grace period is over, the dialog cannot be cancelled, and
                        // Cancel calls finishAndRemoveTask, which closes the app and removes its
                        // task from recents.
                        alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("New Version Available")
                                .setMessage("Please update to new version to continue use")
                                .setCancelable(false)
                                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPlayStore();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAndRemoveTask();
                                    }
                                })
                                .create();
                        alertDialog.show();
                    }
                    break def;
                case 3:
                    // Optional update: the same continue-or-update choice as the grace dialog,
                    // without a day count.
                    alertDialog = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("New Version Available")
                            .setMessage("You have new update available")
                            .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPlayStore();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showLoadingToast();
                                    }
                                })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        showLoadingToast();
                                    }
                                })
                            .create();
                    alertDialog.show();
                    break def;
                // This is the last case, so control leaves the switch without a break.
                case 0:
                    // update not available just launch app
                    Log.e("DEV", "update unavailable case");
                    showLoadingToast();
            }
        }
    }
}
