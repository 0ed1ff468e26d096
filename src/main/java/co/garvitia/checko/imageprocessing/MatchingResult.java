/*
 * Holds the JSON reply of the product lookup and image matching endpoints, which Gson fills by
 * matching each serialized name to the public field below it. Flags such as validity and
 * multi-scan arrive as strings, while the subscription switches are ints. A key missing from the
 * reply leaves its field at the Java default: null for strings, 0 for ints and longs.
 */
package co.garvitia.checko.imageprocessing;

import com.google.gson.annotations.SerializedName;

public class MatchingResult {

    @SerializedName("qr")
    public String qr;

    @SerializedName("image_matching_result")
    public String imageMatchingResult;

    @SerializedName("is_valid")
    public String isValid;

    @SerializedName("is_brand_info_available")
    public int isBrandInfoAvailable;

    /**
     * The JSON key is plural while the field name is singular, so code must use multiScan and the
     * server must send multi_scans.
     */
    @SerializedName("multi_scans")
    public String multiScan;

    @SerializedName("brand_info")
    public String brandInfo;

    @SerializedName("company_name")
    public String companyName;

    /**
     * Kept as a long, so a numeric JSON value too large for an int still fits.
     */
    @SerializedName("time_in_cloud_fun")
    public long timeInCloud;

    @SerializedName("ar_display_name")
    public String arDisplayName;

    @SerializedName("ar_url")
    public String arUrl;

    @SerializedName("company_logo_url")
    public String companyLogoUrl;

    @SerializedName("ar_subscribed")
    public int arSubscribed;


    @SerializedName("loyalty_subscribed")
    public int loyaltySubscribed;

    @SerializedName("loyalty_display_name")
    public String loyaltyDisplayName;

    @SerializedName("warranty_subscribed")
    public int warrantySubscribed;

    @SerializedName("warranty_display_name")
    public String warrantyDisplayName;

    @SerializedName("more_info_subscribed")
    public int moreInfoSubscribed;

    @SerializedName("more_info_display_name")
    public String moreInfoDisplayName;

    @SerializedName("more_info_value")
    public String moreInfoValue;

    @SerializedName("brand_color")
    public String brandColor;

    @SerializedName("company_id")
    public String companyId;

    @SerializedName("product_id")
    public String productId;
}
