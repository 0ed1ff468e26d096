package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served), with only
 * the members the app calls. It keeps defaults, fetches the values from the app's server
 * (GET remote-config under CHECKO_SERVER_URL: a JSON object of strings) at most once per minimum
 * fetch interval, and activates them. Activated values win over defaults.
 */
public class FirebaseRemoteConfig {
    private static final String TRUE = "(?i)1|true|t|yes|y|on";
    private static final String FALSE = "(?i)0|false|f|no|n|off|";
    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> activated = new HashMap<>();
    private long minimumFetchIntervalInSeconds = 12 * 60 * 60;
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
            return null;
        });
    }

    public Task<Void> setDefaultsAsync(Map<String, ?> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : defaults.entrySet()) values.put(entry.getKey(), entry.getValue().toString());
        return Tasks.call(executor, () -> {
            synchronized (this) {
                this.defaults.putAll(values);
            }
            return null;
        });
    }

    /** Fetches (unless the last fetch is younger than the interval), then activates; true when values changed. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            if (fetched == null || System.currentTimeMillis() - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000) {
                fetched = fetch();
                lastFetchMillis = System.currentTimeMillis();
            }
            synchronized (this) {
                boolean changed = !fetched.equals(activated);
                activated = fetched;
                return changed;
            }
        });
    }

    public synchronized Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>(defaults);
        all.putAll(activated);
        return all;
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    /** An activated value that reads as true or false, else the default's, else false. */
    public synchronized boolean getBoolean(String key) {
        for (String value : new String[]{activated.get(key), defaults.get(key)}) {
            if (value == null) continue;
            if (value.matches(TRUE)) return true;
            if (value.matches(FALSE)) return false;
        }
        return false;
    }

    private static Map<String, String> fetch() throws IOException {
        String base = System.getenv("CHECKO_SERVER_URL");
        if (base == null || base.isEmpty()) base = "http://localhost:8765/";
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "remote-config").openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
