package k9;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import pd.d_2;

/**
 * Stand-in for a lambda of Remote Config under its minified name (firebase-config, not served): P ends
 * setDefaultsAsync once the defaults are stored.
 */
public final class a_2 {
    public static final SuccessContinuation<d_2, Void> P = storedDefaults -> Tasks.forResult(null);
}
