package f;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import od.b_2;

/**
 * Stand-in for a lambda of Remote Config under its minified name (firebase-config, not served): case 21,
 * the only one called, is fetchAndActivate's second step, activate() once the fetch succeeded.
 */
public final class n_2 implements SuccessContinuation<Void, Boolean> {
    private final b_2 remoteConfig;

    public n_2(int lambdaCase, b_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Void fetched) {
        return remoteConfig.activate();
    }
}
