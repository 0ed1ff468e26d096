/*
 * Declares a Retrofit GET call carrying keywords, company and language as query parameters, with
 * the result typed as String.
 */
package co.garvitia.checko.audio.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface KeywordGCPSearchRequestInterface {

    /**
     * Keywords are marked encoded, so Retrofit sends them as given and the caller must URL-encode
     * them first.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("example-video-api")
    Call<String> search(@Query(value = "keywords", encoded = true) String searchParam, @Query("company") String company,@Query("language") String language);

}
