package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Remote Config's ConfigMetadataClient (firebase-config, not served): frcMetadata holds the
 * fetch settings (in memory, where the real one has its shared preferences).
 */
public final class ConfigMetadataClient {
    public final Settings frcMetadata = new Settings();

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        frcMetadata.values.put("minimum_fetch_interval_in_seconds", settings.getMinimumFetchIntervalInSeconds());
    }

    /** The stored settings, read as from shared preferences. */
    public static final class Settings {
        private final Map<String, Long> values = new ConcurrentHashMap<>();

        public long getLong(String key, long defaultValue) {
            return values.getOrDefault(key, defaultValue);
        }
    }
}
