package co.garvitia.checko.activities;

import androidx.lifecycle.Observer;

/**
 * The splash screen's observer of the root check: it shows the "Root detected" dialog or goes on.
 */
public abstract class SplashRootCheckObserver implements Observer<Object> {
    public final SplashActivity activity;

    public SplashRootCheckObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
