package ze;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import pd.d_2;

/**
 * Stand-in for a lambda of Remote Config under its minified name (firebase-config, not served): C ends
 * fetch() once the fetched values are stored.
 */
public final class b_2 {
    public static final SuccessContinuation<d_2, Void> C = fetchedConfigs -> Tasks.forResult(null);
}
