package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Remote Config's ConfigFetchHandler (firebase-config, not served), with the members the app
 * reads. The values come from the app's server: GET remote-config under CHECKO_SERVER_URL, a JSON object
 * of strings.
 */
public final class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);

    public final Executor executor;
    /** The values fetched last. */
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    /** The fetch settings. */
    public final ConfigMetadataClient frcMetadata = new ConfigMetadataClient();

    public ConfigFetchHandler(Executor executor) {
        this.executor = executor;
    }

    /**
     * Given the values fetched last, keeps them while they are younger than the minimum fetch interval,
     * else fetches from the server.
     */
    public Task<ConfigContainer> fetchIfCacheExpiredAndNotThrottled(Task<ConfigContainer> cachedFetchConfigs,
                                                                    long minimumFetchIntervalInSeconds)
            throws IOException, JSONException {
        ConfigContainer cached = cachedFetchConfigs.getResult();
        if (cached != null && cached.getFetchTime().getTime()
                + TimeUnit.SECONDS.toMillis(minimumFetchIntervalInSeconds) > System.currentTimeMillis()) {
            return cachedFetchConfigs;
        }
        return fetchFromBackend();
    }

    /** Fetches the values from the server and keeps them as fetched now. */
    public Task<ConfigContainer> fetchFromBackend() throws IOException, JSONException {
        String base = System.getenv("CHECKO_SERVER_URL");
        if (base == null || base.isEmpty()) base = "http://localhost:8765/";
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "remote-config").openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JSONObject values = new JSONObject(body.toString("UTF-8"));
            return fetchedConfigsCache.put(new ConfigContainer(values, new Date(), new JSONArray(), new JSONObject()));
        } finally {
            connection.disconnect();
        }
    }
}
