package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for Remote Config's ConfigGetParameterHandler (firebase-config, not served): reads values from
 * the activated and the default caches; callListeners tells the personalization listeners of an activated
 * value read (there are none).
 */
public final class ConfigGetParameterHandler {
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    public static Set<String> getKeySetFromCache(ConfigCacheClient cache) {
        Set<String> keys = new HashSet<>();
        ConfigContainer configs = getConfigsFromCache(cache);
        if (configs != null) {
            for (Iterator<String> it = configs.getConfigs().keys(); it.hasNext(); ) keys.add(it.next());
        }
        return keys;
    }

    /** The string held for the key, or null. */
    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer configs = getConfigsFromCache(cache);
        if (configs == null) return null;
        try {
            return configs.getConfigs().getString(key);
        } catch (JSONException absent) {
            return null;
        }
    }

    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cache) {
        return cache.getBlocking();
    }

    public void callListeners(ConfigContainer configs, String key) {
    }
}
