/*
 * Builds four Retrofit clients, each bound to a base URL that a native method returns while the
 * class loads, and keeps each one in a static field. Each getter builds its client on the first
 * call and returns the same object on later calls. The main and staging clients share one setup:
 * 15-second timeouts, the shared RequestInterceptor followed by ClientInterceptor, HTTP/1.1 only,
 * and scalar and Gson converters. The loyalty and warranty clients use 45-second timeouts and Gson
 * only. They differ in interceptors: loyalty adds ClientInterceptor and warranty adds none.
 */
package co.garvitia.checko.onlinematching.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import network.ClientInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {

    static {
        // The base URLs below come from native code, so the library is loaded before they are read.
        System.loadLibrary("native-lib");
    }

   /**
    * Static initializers run in textual order, so these native calls happen after the static block
    * above. If the library cannot be loaded, class initialization fails and no getter can be
    * reached.
    */
   private static final String BASE_URL = getBaseUrl();
   private static final String BASE_URL_STAGING = getBaseUrlStaging();

   private static final String BASE_WARRANTY_LOYALTY = getBaseWarrantyLoyalty();
   private static final String BASE_LOYALTY = getBaseLoyalty();

    /**
     * Each field stays null until its getter runs for the first time and is never reset
     * afterwards.
     */
    private static Retrofit retrofit = null;
    private static Retrofit retrofitWarranty = null;
    private static Retrofit retrofitLoyalty = null;
    private static Retrofit retrofitStaging = null;

    public static Retrofit getClient() {

        if (retrofit == null) {

            // The static block has already loaded this library, and the runtime ignores later
            // loadLibrary calls for the same name.
            System.loadLibrary("native-lib");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            // Application interceptors run in the order they are added, so RequestInterceptor sees
            // each request before ClientInterceptor. createInterceptor hands back one shared
            // instance, so the staging client uses the same object.
            builder.addInterceptor(RequestInterceptor.createInterceptor());
            builder.addInterceptor(new ClientInterceptor());
            builder.protocols(Util.immutableList(Protocol.HTTP_1_1)); // Restrict to HTTP/1.1
            OkHttpClient client = builder.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names or
            // single-quoted strings, instead of throwing.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            // Retrofit tries converters in the order they are added. A Call<String> method such as
            // sendReportString is handled by the scalars converter and returns the raw body text.
            // A Call<MatchingResult> is not a scalar type, so it falls through to the lenient Gson
            // converter.
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }

        return retrofit;
    }

    /**
     * No RequestInterceptor is added and the default protocols are kept, so image-matching
     * tracking does not apply on this client. Because Gson is the only converter, every response,
     * String included, is parsed as JSON.
     */
    public static Retrofit getClientForLoyaltyLocalServer() {

        if (retrofitLoyalty == null) {

            System.loadLibrary("native-lib");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(45, TimeUnit.SECONDS);
            builder.readTimeout(45, TimeUnit.SECONDS);
            builder.writeTimeout(45, TimeUnit.SECONDS);
            builder.addInterceptor(new ClientInterceptor());
            OkHttpClient client = builder.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            retrofitLoyalty = new Retrofit.Builder()
                    .baseUrl(BASE_LOYALTY)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }

        return retrofitLoyalty;
    }

    /**
     * This client has no interceptors, so requests go out without the headers or handling that
     * ClientInterceptor adds on the other clients.
     */
    public static Retrofit getClientForWarrantyLocalServer() {

        if (retrofitWarranty == null) {

            System.loadLibrary("native-lib");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(45, TimeUnit.SECONDS);
            builder.readTimeout(45, TimeUnit.SECONDS);
            builder.writeTimeout(45, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            retrofitWarranty = new Retrofit.Builder()
                    .baseUrl(BASE_WARRANTY_LOYALTY)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }

        return retrofitWarranty;
    }

    /**
     * Same setup as getClient but against the staging base URL. The loadLibrary call here sits
     * outside the null check, so it runs on every call, and the runtime ignores it after the first
     * load.
     */
    public static Retrofit getClientStaging() {

        System.loadLibrary("native-lib");

        if (retrofitStaging == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(RequestInterceptor.createInterceptor());
            builder.addInterceptor(new ClientInterceptor());
            builder.protocols(Util.immutableList(Protocol.HTTP_1_1)); // Restrict to HTTP/1.1
            OkHttpClient client = builder.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            retrofitStaging = new Retrofit.Builder().baseUrl(BASE_URL_STAGING)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();

        }

        return retrofitStaging;
    }

    /**
     * These four methods are implemented in native-lib and are called only from the static field
     * initializers above.
     */
    private static native  String getBaseUrl();
    private static native String getBaseUrlStaging();
    private static native String getBaseWarrantyLoyalty();
    private static native String getBaseLoyalty();
}
