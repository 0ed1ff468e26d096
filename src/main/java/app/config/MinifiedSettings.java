package app.config;

/**
 * The company and product settings (CompanySettings) under the field names LoginActivity reads them by,
 * through App.b(): a copy taken when b() is called.
 */
public final class MinifiedSettings {
    /** warrantyEnabled, loyaltyEnabled, arEnabled, moreInfoEnabled (1 = offered). */
    public final int h, j, i, d;
    /** warrantyLabel, loyaltyLabel, arLabel, moreInfoLabel, arUrl, moreInfoUrl, companyLogoUrl, brandColor. */
    public final String k, m, l, e, o, f, g, p;

    public MinifiedSettings(CompanySettings settings) {
        h = settings.warrantyEnabled;
        j = settings.loyaltyEnabled;
        i = settings.arEnabled;
        d = settings.moreInfoEnabled;
        k = settings.warrantyLabel;
        m = settings.loyaltyLabel;
        l = settings.arLabel;
        e = settings.moreInfoLabel;
        o = settings.arUrl;
        f = settings.moreInfoUrl;
        g = settings.companyLogoUrl;
        p = settings.brandColor;
    }
}
