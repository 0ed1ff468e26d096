/*
 * Builds and runs a synchronous HTTPS GET request. execute appends params to the URL via
 * appendQuery, opens an HttpsURLConnection with 10-second connect and read timeouts, and adds
 * every entry of headers. It then reads the whole body as UTF-8 and returns it with the status
 * code in an HttpResponse, closing the stream and disconnecting in a finally block.
 */
package app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.listeners.EnumNames;

/**
 * Representation of a synchronous http request.
 *
 */
public final class HttpRequest {
  public final String url;
  public final Map<String, String> params;
  /**
   * Starts empty; entries must be put here before execute is called in order to be sent as request
   * headers.
   */
  public final HashMap headers;

  public HttpRequest(String url, HashMap params) {
    this.url = url;
    this.params = params;
    this.headers = new HashMap();
  }

  /** Appends query parameters */
  public static String appendQuery(String baseUrl, Map params)
          throws UnsupportedEncodingException {
    StringBuilder sb = new StringBuilder();

    Iterator<Map.Entry> it = params.entrySet().iterator();
    if (it.hasNext()) {
      final Map.Entry<String, String> first = it.next();
      // Keys are appended without encoding, while values are URL-encoded as UTF-8, and a null
      // value gives just key=. Example: base /search with {q: a b} yields /search?q=a+b.
      sb.append(first.getKey());
      sb.append("=");
      sb.append(first.getValue() != null ? URLEncoder.encode(first.getValue(), "UTF-8") : "");
    }
	
    while (it.hasNext()) {
      final Map.Entry<String, String> entry = it.next();
      sb.append("&");
      sb.append(entry.getKey());
      sb.append("=");
      sb.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
    }
    final String query = sb.toString();
    // An empty params map returns the base URL unchanged, with no trailing question mark.
    if (query.isEmpty()) {
      return baseUrl;
    } else {
      if (baseUrl.contains("?")) {
        // When the base already holds a query, the new pairs are joined with an ampersand, unless
        // the base already ends in one.
        return EnumNames.concat(baseUrl, !baseUrl.endsWith("&") ? "&" + query : query);
      } else {
        return baseUrl + "?" + query;
      }
    }
  }

  /** Executes the synchronous http request and returns an {@link HttpResponse}. */
  public final HttpResponse execute() throws IOException {
    HttpsURLConnection connection = null;
    InputStream stream = null;
    int statusCode = 0;
    String response = null;

    try {
      final String urlToRequest = appendQuery(url, this.params);
      Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);

      URL url = new URL(urlToRequest);
      // The cast requires an https URL. A plain http URL yields a connection that is not an
      // HttpsURLConnection, and the cast throws ClassCastException.
      connection = (HttpsURLConnection) url.openConnection();
      connection.setReadTimeout(10000);
      connection.setConnectTimeout(10000);
      connection.setRequestMethod("GET");

      for(Map.Entry<String, String> entry: (Set<Map.Entry<String, String>>) headers.entrySet())
        connection.addRequestProperty(entry.getKey(), entry.getValue());
      
      connection.connect();
      statusCode = connection.getResponseCode();
      // For an error status, getInputStream throws IOException, so execute propagates that
      // exception instead of returning the status code.
      stream = connection.getInputStream();

      if (stream != null) {
        BufferedReader streamReader = new BufferedReader(
                new InputStreamReader(stream, "UTF-8"));
        StringBuilder responseStrBuilder = new StringBuilder();

        char[] buffer = new char[8192];
        int n;
        while ((n = streamReader.read(buffer)) != -1)
          responseStrBuilder.append(buffer, 0, n);

        response = responseStrBuilder.toString();
      }
    } finally {
      if (stream != null) {
        stream.close();
      }
      if (connection != null) {
        connection.disconnect();
      }
    }

    return new HttpResponse(statusCode, response);
  }
}
