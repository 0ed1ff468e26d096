/*
 * Looks up package and application info through the context's PackageManager, and decides whether
 * the current Binder caller is an instant app.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public final class PackageQuery {

  public final Context context;

  public PackageQuery(Context context) {
    this.context = context;
  }

  /**
   * Takes the flags before the package name, the reverse of PackageManager's own order. An unknown
   * package throws NameNotFoundException.
   */
  public final PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(packageName, flags);
  }
  
  public final ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {

    return context.getPackageManager().getApplicationInfo(packageName, flags);
  }
  
  public final boolean isCallerInstantApp() {
    // A call from this process is judged by the app's own instant-app state.
    if (Binder.getCallingUid() == Process.myUid()) {
      return InstantApps.isInstantApp(context);
    }
    // Other callers can only be checked from Android O onward. Before O, or when the caller's uid
    // has no name, the result is false.
    if (PlatformVersion.isAtLeastO()) {
      final String instantAppPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
      if (instantAppPackageName != null) {
        return context.getPackageManager().isInstantApp(instantAppPackageName);
      }
    }
    return false;
  }

}
