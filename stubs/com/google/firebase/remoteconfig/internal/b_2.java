package com.google.firebase.remoteconfig.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import od.g_2;

/**
 * Stand-in for Remote Config's ConfigMetadataClient under its minified name (firebase-config, not served):
 * a holds the fetch settings (in memory, where the real one has its shared preferences).
 */
public final class b_2 {
    public final Settings a = new Settings();

    public void setConfigSettings(g_2 settings) {
        a.values.put("minimum_fetch_interval_in_seconds", settings.getMinimumFetchIntervalInSeconds());
    }

    /** The stored settings, read as from shared preferences. */
    public static final class Settings {
        private final Map<String, Long> values = new ConcurrentHashMap<>();

        public long getLong(String key, long defaultValue) {
            return values.getOrDefault(key, defaultValue);
        }
    }
}
