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

import pd.c_2;
import pd.d_2;

/**
 * Stand-in for Remote Config's ConfigFetchHandler under its minified name (firebase-config, not served): c is
 * its executor, e the values fetched last, g the fetch settings, i the default minimum fetch interval in
 * seconds. The values come from the app's server: GET remote-config under CHECKO_SERVER_URL, a JSON object
 * of strings.
 */
public final class a_2 {
    public static final long i = TimeUnit.HOURS.toSeconds(12);

    public final Executor c;
    public final c_2 e = new c_2();
    public final b_2 g = new b_2();

    public a_2(Executor executor) {
        c = executor;
    }

    /** Fetches the values from the server and keeps them as fetched now. */
    public Task<d_2> fetchFromBackend() throws IOException, JSONException {
        String base = System.getenv("CHECKO_SERVER_URL");
        if (base == null || base.isEmpty()) base = "http://localhost:8765/";
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "remote-config").openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JSONObject values = new JSONObject(body.toString("UTF-8"));
            return e.c(new d_2(values, new Date(), new JSONArray(), new JSONObject()));
        } finally {
            connection.disconnect();
        }
    }
}
