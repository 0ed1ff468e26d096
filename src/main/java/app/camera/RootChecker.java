package app.camera;

import com.scottyab.rootbeer.RootBeer;

/**
 * Root-check implementation; {@code type} selects which check {@link #run()} performs.
 */
public final class RootChecker implements RootChecker2.Check {
    public final int type;
    public final RootBeer checker;

    public RootChecker(RootBeer obj, int i) {
        this.type = i;
        this.checker = obj;
    }

    @Override
    public final boolean run() {
        RootBeer obj = this.checker;
        // The type selects the check. 0 checks listed paths, 1 looks for su, 2 scans mount output
        // for rw, 3 runs which su, and any other value looks for magisk.
        switch (this.type) {
            case 0: {
                return obj.detectRootManagementApps();
            }
            case 1: {
                return obj.checkForBinary("su");
            }
            case 2: {
                // This is false when no watched mount point lists rw or when the mount output
                // could not be read.
                return obj.checkForRWPaths();
            }
            case 3: {
                // Any line of output from which counts as found; any failure counts as not found.
                return obj.checkSuExists();
            }
            default: {
                return obj.checkForMagiskBinary();
            }
        }
    }
}
