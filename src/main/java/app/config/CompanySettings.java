package app.config;

import co.garvitia.checko.imageprocessing.MatchingResult;

/**
 * The company and product settings of the last scanned product (App.settings()), filled from the
 * scan's MatchingResult: the company's logo and brand colour, and which of warranty, loyalty, AR and
 * more information it offers (1 = offered), with their labels and addresses.
 */
public class CompanySettings {
    public String id, companyId, companyName, companyLogoUrl, brandColor = "#FFFFFF";
    public int warrantyEnabled, loyaltyEnabled, arEnabled, moreInfoEnabled, mode;
    public String warrantyLabel, loyaltyLabel, arLabel, moreInfoLabel, arUrl, moreInfoUrl;

    public CompanySettings() {
    }

    public CompanySettings(MatchingResult result) {
        id = result.productId;
        companyId = result.companyId;
        companyName = result.companyName;
        companyLogoUrl = result.companyLogoUrl;
        if (result.brandColor != null) brandColor = result.brandColor;
        warrantyEnabled = result.warrantySubscribed;
        loyaltyEnabled = result.loyaltySubscribed;
        arEnabled = result.arSubscribed;
        moreInfoEnabled = result.moreInfoSubscribed;
        warrantyLabel = result.warrantyDisplayName;
        loyaltyLabel = result.loyaltyDisplayName;
        arLabel = result.arDisplayName;
        moreInfoLabel = result.moreInfoDisplayName;
        arUrl = result.arUrl;
        moreInfoUrl = result.moreInfoValue;
    }
}
