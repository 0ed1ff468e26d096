package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served), with the members
 * the app calls; the fields are the library's own, which the app reads. The values are fetched from the
 * app's server by the fetch handler; activate() puts fetched values in force.
 */
public class FirebaseRemoteConfig {
    /** The sources of a value: none (the static default), a default, the server (activated). */
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    /** The executor of the config's tasks. */
    public final Executor executor = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    /** The defaults. */
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    /** The values in force. */
    final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    /** Fetches the values and keeps the fetch settings. */
    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(executor);
    /** Reads a value: the activated one, else the default. */
    public final ConfigGetParameterHandler getHandler =
            new ConfigGetParameterHandler(activatedConfigsCache, defaultConfigsCache);

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** The value in force for the key, else its default, else "". */
    public String getString(String key) {
        String value = ConfigGetParameterHandler.getStringFromCache(getHandler.activatedConfigsCache, key);
        if (value == null) value = ConfigGetParameterHandler.getStringFromCache(getHandler.defaultConfigsCache, key);
        return value == null ? "" : value;
    }

    /** Stores the settings with the fetch handler's metadata. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            fetchHandler.frcMetadata.setConfigSettings(settings);
            return null;
        });
    }

    /**
     * Fetches (unless the values fetched last are younger than the minimum fetch interval, read after the
     * settings set before), then activates; true when fetched values were put in force.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> fetchHandler.frcMetadata.frcMetadata.getLong(
                        "minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS))
                .onSuccessTask(executor, interval -> fetchHandler.fetchedConfigsCache.get().continueWithTask(
                        fetchHandler.executor, task -> fetchHandler.fetchIfCacheExpiredAndNotThrottled(task, interval)))
                .onSuccessTask(executor, fetched -> activate());
    }

    /** Puts the values fetched last in force unless they already are; true if it did. */
    public Task<Boolean> activate() {
        ConfigContainer fetched = ConfigGetParameterHandler.getConfigsFromCache(fetchHandler.fetchedConfigsCache);
        ConfigContainer activated = ConfigGetParameterHandler.getConfigsFromCache(activatedConfigsCache);
        if (fetched == null || activated != null && fetched.getFetchTime().equals(activated.getFetchTime())) {
            return Tasks.forResult(false);
        }
        activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }

    /** Every key of the values in force and of the defaults, with the value getString(key) gives. */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (ConfigCacheClient cache : new ConfigCacheClient[]{defaultConfigsCache, activatedConfigsCache}) {
            for (String key : ConfigGetParameterHandler.getKeySetFromCache(cache)) all.put(key, getString(key));
        }
        return all;
    }
}
