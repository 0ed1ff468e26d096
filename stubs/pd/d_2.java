package pd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Stand-in for Remote Config's ConfigContainer under its minified name (firebase-config, not served): a set
 * of values (strings by key) with the time they were fetched; f is the fetch time of defaults. Experiments
 * and personalization metadata are not kept.
 */
public final class d_2 {
    public static final Date f = new Date(0L);

    private final JSONObject configs;
    private final Date fetchTime;

    public d_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata)
            throws JSONException {
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
    }

    public JSONObject getConfigs() {
        return configs;
    }

    public Date getFetchTime() {
        return fetchTime;
    }
}
