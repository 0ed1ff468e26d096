package c8;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.a_2;

import java.util.concurrent.TimeUnit;

import pd.d_2;

/**
 * Stand-in for a lambda of Remote Config's fetch handler under its minified name (firebase-config, not
 * served): given the values fetched last, keeps them while they are younger than the minimum fetch
 * interval, else fetches from the server.
 */
public final class b_2 implements Continuation<d_2, Task<d_2>> {
    private final long minimumFetchIntervalInSeconds;
    private final a_2 fetchHandler;

    public b_2(long minimumFetchIntervalInSeconds, a_2 fetchHandler) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
        this.fetchHandler = fetchHandler;
    }

    @Override
    public Task<d_2> then(Task<d_2> cachedFetchConfigs) throws Exception {
        d_2 cached = cachedFetchConfigs.getResult();
        if (cached != null && cached.getFetchTime().getTime()
                + TimeUnit.SECONDS.toMillis(minimumFetchIntervalInSeconds) > System.currentTimeMillis()) {
            return cachedFetchConfigs;
        }
        return fetchHandler.fetchFromBackend();
    }
}
