package pd;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for Remote Config's ConfigGetParameterHandler under its minified name (firebase-config, not
 * served): c and d are the activated and the default values; static c(cache) is the key set, d(cache, key)
 * the string (null when absent), b(cache) the values held; a(configs, key) tells the personalization
 * listeners of an activated value read (there are none); e and f are the patterns of true and false.
 */
public final class e {
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final c_2 c;
    public final c_2 d;

    public e(c_2 activatedConfigs, c_2 defaultConfigs) {
        c = activatedConfigs;
        d = defaultConfigs;
    }

    public static Set<String> c(c_2 cache) {
        Set<String> keys = new HashSet<>();
        d_2 configs = b(cache);
        if (configs != null) {
            for (Iterator<String> it = configs.getConfigs().keys(); it.hasNext(); ) keys.add(it.next());
        }
        return keys;
    }

    public static String d(c_2 cache, String key) {
        d_2 configs = b(cache);
        if (configs == null) return null;
        try {
            return configs.getConfigs().getString(key);
        } catch (JSONException absent) {
            return null;
        }
    }

    public static d_2 b(c_2 cache) {
        return cache.getBlocking();
    }

    public void a(d_2 configs, String key) {
    }
}
