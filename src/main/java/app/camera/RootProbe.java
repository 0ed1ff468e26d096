package app.camera;

import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

/**
 * One check picked by checkIndex. Indices 0 to 3 select a fixed probe, and any other value falls
 * through to the busybox lookup.
 */
public final class RootProbe implements RootChecker2.Check {

    public final int checkIndex;
    public final RootBeer env;

    public RootProbe(RootBeer env, int checkIndex) {
        this.checkIndex = checkIndex;
        this.env = env;
    }

    @Override
    public final boolean run() {
        // Each case returns true only when its signal is found. A source that cannot be read
        // counts as not found.
        switch (this.checkIndex) {
            case 0:
                // Known root management apps
                return this.env.detectPotentiallyDangerousApps();
            case 1: {
                // Dangerous system properties reported by getprop, as in "[ro.secure]: [0]"
                return this.env.checkForDangerousProps();
            }
            case 2: {
                return this.env.detectTestKeys();
            }
            case 3: {
                // Native su check through RootBeerNative; a missing native library reports no
                // root.
                return this.env.checkForRootNative();
            }
            default:
                // Reached for every index above 3, including the 4 used by RootChecker2.
                return this.env.checkForBusyBoxBinary();
        }
    }
}
