package co.garvitia.checko.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The third-party warranty form, opened with the extra companyLogoUrl when multi-scanning ends; its
 * form is the third-party warranty screen's own work.
 */
public class ThirdPartyWarrantyScreen extends AppCompatActivity {
}
