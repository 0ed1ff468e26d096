package od;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pd.c_2;
import pd.d_2;
import pd.e;

/**
 * Stand-in for FirebaseRemoteConfig under its minified name (firebase-config, not served), with the members
 * the app calls: a() is getInstance(), b(key) is getString(key); the fields are its executor (b), its
 * defaults cache (e_3), its fetch handler (f) and its get-parameter handler (g). The values are fetched
 * from the app's server by the fetch handler; activate() puts fetched values in force.
 */
public class b_2 {
    private static b_2 instance;

    /** The executor of the config's tasks. */
    public final Executor b = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    /** The defaults. */
    public final c_2 e_3 = new c_2();
    /** The values in force. */
    final c_2 activatedConfigsCache = new c_2();
    /** Fetches the values and keeps the fetch settings. */
    public final a_2 f = new a_2(b);
    /** Reads a value: the activated one, else the default. */
    public final e g = new e(activatedConfigsCache, e_3);

    public static synchronized b_2 a() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** The value in force for the key, else its default, else "". */
    public String b(String key) {
        String value = e.d(g.c, key);
        if (value == null) value = e.d(g.d, key);
        return value == null ? "" : value;
    }

    public Task<Void> setConfigSettingsAsync(g_2 settings) {
        return Tasks.call(b, new od.a_2(this, 0, settings));
    }

    /**
     * Fetches (unless the values fetched last are younger than the minimum fetch interval, read after the
     * settings set before), then activates; true when fetched values were put in force.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(b, () -> f.g.a.getLong("minimum_fetch_interval_in_seconds", a_2.i))
                .onSuccessTask(b, interval -> f.e.b().continueWithTask(f.c, new c8.b_2(interval, f)))
                .onSuccessTask(b, fetched -> activate());
    }

    /** Puts the values fetched last in force unless they already are; true if it did. */
    public Task<Boolean> activate() {
        d_2 fetched = e.b(f.e);
        d_2 activated = e.b(activatedConfigsCache);
        if (fetched == null || activated != null && fetched.getFetchTime().equals(activated.getFetchTime())) {
            return Tasks.forResult(false);
        }
        activatedConfigsCache.c(fetched);
        return Tasks.forResult(true);
    }

    /** Every key of the values in force and of the defaults, with the value b(key) gives. */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (c_2 cache : new c_2[]{g.d, g.c}) {
            for (String key : e.c(cache)) all.put(key, b(key));
        }
        return all;
    }
}
