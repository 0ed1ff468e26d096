package app.tasks;

import android.content.Intent;
import android.content.SharedPreferences;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.activities.FirstTimeActivity;
import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.SplashActivity;
import co.garvitia.checko.activities.SplashRootCheckObserver;

/**
 * A step of the splash flow: 14 leaves the splash for the onboarding on the app's first launch and
 * for the scanner on every later one, 15 goes on to the version check once the root check found nothing.
 */
public final class StepRunnable implements Runnable {
    public final int step;
    public final Object target;

    public StepRunnable(int step, Object target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public void run() {
        switch (step) {
            case 14:
                SplashActivity splash = (SplashActivity) target;
                SharedPreferences preferences = PreferencesProvider.getPreferences(splash);
                boolean firstLaunch = !preferences.getBoolean("firstLaunchDone", false);
                preferences.edit().putBoolean("firstLaunchDone", true).apply();
                splash.startActivity(new Intent(splash, firstLaunch ? FirstTimeActivity.class : MainActivity.class));
                splash.finish();
                break;
            case 15:
                ((SplashRootCheckObserver) target).activity.checkVersion();
                break;
        }
    }
}
