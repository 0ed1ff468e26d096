package rootenv;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

import rootconst.SuPaths;

/**
 * What the root checks ask of the device: whether packages are installed, and whether a binary is
 * in one of the directories su is looked for in.
 */
public class RootEnvironment {
    public final Context context;
    public boolean logDebugMessages;

    public RootEnvironment(Context context) {
        this.context = context;
    }

    /** True when any of these packages is installed. */
    public boolean checkPaths(List<String> packages) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : packages) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** True when the binary exists in one of SuPaths.binaryPaths(). */
    public static boolean hasBinary(String name) {
        for (String dir : SuPaths.binaryPaths()) {
            if (new File(dir, name).exists()) return true;
        }
        return false;
    }
}
