/*
 * Declares the HTTP endpoints as Retrofit methods, each path resolved against the base URL of
 * whichever APIClient client builds the implementation. @Query arguments are appended to the URL
 * even on POST. @Body objects are serialized by that client's converter, and @Part values form a
 * multipart body. The declared Call type decides how the reply is read: String as raw text on
 * clients that have the scalars converter, JsonObject or MatchingResult through Gson.
 */
package co.garvitia.checko.onlinematching.retrofit;

import co.garvitia.checko.helper.QrCornerDumpHolder;
import co.garvitia.checko.helper.ScanTimingStats;
import co.garvitia.checko.helper.SignUpRequest;
import co.garvitia.checko.imageprocessing.MatchingResult;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * Sends the two names as query parameters on a GET and returns the reply body as plain text.
     */
    @GET("todos/1")

    Call<String> sendReportString2(
            @Query("company_name") String company_name,
            @Query("product_name") String product_name
    );

    /**
     * Every value travels in the query string, so Retrofit sends this POST with an empty body. The
     * long time is written as its decimal text.
     */
    @POST("insert-fake-product-report")
    Call<String> sendReportString(
            @Query("company-name") String company_name,
            @Query("product-name") String product_name,
            @Query("shop-details") String shop,
            @Query("comments") String comments,
            @Query("phone-number") String phone,
            @Query("time") long time
    );

    /**
     * Arguments map to query names by position, so a caller must keep their order exactly. Every
     * value is text, and Retrofit leaves out any parameter whose argument is null. The last name
     * uses an underscore while the others use hyphens.
     */
    @POST("insert-app-scan-data")
    Call<String> sendScanString(
            @Query("android-id") String android_id,
            @Query("scan-id") String scan_id,
            @Query("alphanumeric-key") String alphanumeric_key,
            @Query("scan-status") String scan_status,
            @Query("online-image-matching-result") String online_image_matching_result,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("location-type") String location_type,
            @Query("confirm-screen") String confirm_screen,
            @Query("app") String app,
            @Query("manufacturer") String manufacturer,
            @Query("model-no") String model_no,
            @Query("os") String os,
            @Query("timestamp") String timestamp,
            @Query("time-taken-to-scan") String time_taken_to_scan,
            @Query("timeout") String timeout,
            @Query("detection-3d") String detection_3d,
            @Query("username") String username,
            @Query("phone-number") String phone_number,
            @Query("postal-code") String postal_code,
            @Query("city") String city,
            @Query("district") String district,
            @Query("state") String state,
            @Query("country") String country,
            @Query("final_result") String final_result

    );


    /**
     * The reply is parsed into MatchingResult by the Gson converter.
     */
    @POST("get-product-info")
    Call<MatchingResult> getProductInfo(
            @Query("qr_code") String qr_code
    );

    @Multipart
    @POST("zip")

    Call<String> sendZip(

            @Query("threeddetection") String threeddetection,
            @Query("condition") String condition,
            @Query("name_tester") String name_tester,
            @Query("phone") String phone,
            @Query("comments") String comments,
            @Query("appversion") String appversion,
            @Query("appname") String appname,
            @Query("timestamp") String timestamp,
            @Part MultipartBody.Part zip

    );

    /**
     * The path contains "match-image", which is the text RequestInterceptor looks for. On the main
     * and staging clients, this call is therefore tracked while pending and retried once after an
     * exception.
     */
    @Multipart
    @POST("match-image")
    Call<MatchingResult> matchImageString(
            @Query("alphanumeric-key") String alphanumeric_key,
            @Query("key") String api_key,
            @Query("type") String image_type,
            @Part MultipartBody.Part input_image
    );

    /**
     * The five filenames go in the query string and the image data goes as a raw RequestBody. The
     * body's content type comes from whatever the caller set when creating it.
     */
    @POST("app-dumping")
    Call<String> appDumping(
            @Query("scan_id") String scan_id,
            @Query("preview_image_1_filename") String preview_image_1_filename,
            @Query("preview_image_2_filename") String preview_image_2_filename,
            @Query("threed_hd_image1_filename") String threed_hd_image1_filename,
            @Query("threed_hd_image2_filename") String threed_hd_image2_filename,
            @Query("nonflash_hd_image_filename") String nonflash_hd_image_filename,
            @Body RequestBody images
    );

    /**
     * The holder object is serialized to JSON by the client's Gson converter.
     */
    @POST("qr-corner-data-insertion")
    Call<String> sendQrCorners(
        @Body QrCornerDumpHolder qrCornerDumpHolder
    );

    @POST("time-dumping-data-insertion")
    Call<String> sendTimeDumps(
            @Body ScanTimingStats time_stats
    );

    /**
     * The reply must be a JSON array of strings for Gson to produce a String[]. A JSON object here
     * would fail to parse.
     */
    @POST("razorpay-payout-2")
    Call<String[]> claimLoyalty(
            @Query("company") String company,
            @Query("contact") String contact,
            @Query("amount") String amount,
            @Query("currency") String currency,
            @Query("upi") String vpa,
            @Query("name") String customerName,
            @Query("qr") String qrCode,
            @Query("cust_id") String uid,
            @Query("user_defined_fields") String user_defined_fields,
            @Query("scan_id") String scan_id
    );

    /**
     * JsonObject return types leave the reply untyped, so callers pick out fields by name.
     */
    @POST("register-customer")
    Call<JsonObject> sendSignUpString(
        @Body SignUpRequest request
    );

   /**
    * The Java parameter is named bundleId but is sent under the query name "qr".
    */
   @GET("get-loyalty-info")
    Call<JsonObject> getLoyaltyInfo (
        @Query("qr") String bundleId
   );

    @GET("get-loyalty-screen-info-from-bundle-id")
    Call<JsonObject> getLoyaltyScreenInfo(
            @Query("bundle-id") String bundleId
    );

    @GET("get-merchant-info")
    Call<JsonObject> getMerchantInfo(
            @Query("retailer-pin") String merchantId
    );

    /**
     * The token is sent verbatim as the Authorization header, so any scheme prefix must already be
     * part of the string.
     */
    @GET("before-warranty")
    Call<JsonObject> getWarrantyScreenItems(
            @Header("Authorization") String token,
            @Query("bundle-id") String bundleId
    );

    /**
     * The map is serialized as a flat JSON object of string keys and string values.
     */
    @POST("register-warranty")
    Call<JsonObject> registerWarrantyForBundle(
            @Header("Authorization") String token,
            @Query("qr") String bundleId,
            @Query("firebase-uid") String firebaseUid,
            @Body HashMap<String, String> customerDetails
    );

    @GET("check-merchant-id")
    Call<JsonObject> checkMerchant(
            @Query("company") String companyName
    );

    @GET("check-customer")
    Call<JsonObject> checkIfUserExists(
            @Query("userFirebaseUID") String firebaseUid
    );
}
