/*
 * Reuses the genuine-product layout to show only the sign-up form, under a bottom navigation bar
 * shaped by the app's remote settings. onCreate removes or relabels the warranty, loyalty, AR and
 * more-information tabs from their enabled flags and labels, checks a tab chosen by the "caller"
 * extra, and routes tab taps to other activities. It then loads the brand logo, reads the stored
 * phone number and UID from preferences into public fields, and hands the activity itself to the
 * sign-up button and hamburger menu listeners.
 */
package co.garvitia.checko.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.listeners.MultiActionClickListener;
import app.utils.MenuUtils;
import app.prefs.PreferencesProvider;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import co.garvitia.checko.App;
import co.garvitia.checko.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import com.google.android.material.navigation.NavigationBarView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;

public class SignUpActivity extends AppCompatActivity {
    public CircularProgressButton signUpButton;
    public EditText userNameInput;
    public EditText addressInput;
    public EditText emailInput;
    public Call<JsonObject> pendingCall;
    public BottomNavigationView bottomNavigation;
    public ImageView hamburgerMenu;
    public String phoneNumber;
    public String firebaseUid;

    static {
        // Runs once, when the class is first initialized and before any instance exists; if the
        // library cannot be found, loading fails here with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genuine);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        // INVISIBLE hides the back control but keeps its space in the layout, unlike GONE.
        findViewById(R.id.backgenuine).setVisibility(View.INVISIBLE);
        // Each flag is compared with 0. When all four are 0, the whole bar is hidden; otherwise
        // only the disabled items are removed, and product_info is never removed.
        if (((App) getApplicationContext()).settings().warrantyEnabled == 0 &&
                ((App) getApplicationContext()).settings().loyaltyEnabled == 0 &&
                ((App) getApplicationContext()).settings().arEnabled == 0 &&
                ((App) getApplicationContext()).settings().moreInfoEnabled == 0
        ) {
            bottomNavigation.setVisibility(View.GONE);
        } else {
            if (((App) getApplicationContext()).settings().warrantyEnabled == 0) {
                bottomNavigation.getMenu().removeItem(R.id.warranty_info);
            }
            if (((App) getApplicationContext()).settings().loyaltyEnabled == 0) {
                bottomNavigation.getMenu().removeItem(R.id.loyalty_info);
            }
            if (((App) getApplicationContext()).settings().arEnabled == 0) {
                bottomNavigation.getMenu().removeItem(R.id.ar_info);
            }
            if (((App) getApplicationContext()).settings().moreInfoEnabled == 0) {
                bottomNavigation.getMenu().removeItem(R.id.more_information_info);
            }
        }
        // Titles are set only when a flag is exactly 1, so any other non-zero value keeps the item
        // with its layout title. An empty moreInfoLabel is applied as an empty title, while the
        // other three labels fall back to their default strings when empty.
        if (((App) getApplicationContext()).settings().moreInfoEnabled == 1) {
            if (((App) getApplicationContext()).settings().moreInfoLabel != null)
                bottomNavigation.getMenu().findItem(R.id.more_information_info).setTitle(((App) getApplicationContext()).settings().moreInfoLabel);
            else
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.more_information_info, R.string.service_4);
        }

        if (((App) getApplicationContext()).settings().warrantyEnabled == 1) {
            if (((App) getApplicationContext()).settings().warrantyLabel != null &&
                    !((App) getApplicationContext()).settings().warrantyLabel.equals(""))
                bottomNavigation.getMenu().findItem(R.id.warranty_info).setTitle(((App) getApplicationContext()).settings().warrantyLabel);
            else
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.warranty_info, R.string.service_1);

        }
        if (((App) getApplicationContext()).settings().loyaltyEnabled == 1) {
            if (((App) getApplicationContext()).settings().loyaltyLabel != null &&
                    !((App) getApplicationContext()).settings().loyaltyLabel.equals(""))
                bottomNavigation.getMenu().findItem(R.id.loyalty_info).setTitle(((App) getApplicationContext()).settings().loyaltyLabel);
            else
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.loyalty_info, R.string.service_2);
        }
        if (((App) getApplicationContext()).settings().arEnabled == 1) {
            if (((App) getApplicationContext()).settings().arLabel != null &&
                    !((App) getApplicationContext()).settings().arLabel.equals(""))
                bottomNavigation.getMenu().findItem(R.id.ar_info).setTitle(((App) getApplicationContext()).settings().arLabel);
            else
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.ar_info, R.string.service_3);
        }
        // The launching intent must carry a "caller" string extra, because getExtras() and
        // getString() are dereferenced directly. The match ignores case, so "Loyalty" checks the
        // loyalty tab; any other value leaves the default checked item.
        if (getIntent().getExtras().getString("caller").equalsIgnoreCase("loyalty")) {
            bottomNavigation.getMenu().findItem(R.id.loyalty_info).setChecked(true);
        } else if (getIntent().getExtras().getString("caller").equalsIgnoreCase("warranty")) {
            bottomNavigation.getMenu().findItem(R.id.warranty_info).setChecked(true);
        }

        // Every branch returns true, so the tapped item always shows as selected, including
        // loyalty and warranty, whose cases start nothing.
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                Context context = SignUpActivity.this;
                switch (itemId) {
                    case R.id.ar_info: {
                        // A URL counts as missing when it is null or the literal text "null" in
                        // any case, for example "NULL".
                        if (((App) context.getApplicationContext()).settings().arUrl != null
                                && !((App) context.getApplicationContext()).settings().arUrl.equalsIgnoreCase("null")) {
                            Intent intent = new Intent(context, ARActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the current task, so the started
                            // screen becomes its only activity and Back does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            break;
                        }
                        Toast.makeText(context, "AR URL is missing", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case R.id.loyalty_info: {
                        break;
                    }
                    case R.id.more_information_info: {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String moreInfoUrl = ((App) context.getApplicationContext()).settings().moreInfoUrl;
                        // Prefix a scheme when the configured address has none
                        intent.putExtra("url",
                                moreInfoUrl != null && !moreInfoUrl.equals("") && !moreInfoUrl.contains("http")
                                        ? "http://".concat(moreInfoUrl) : moreInfoUrl);
                        context.startActivity(intent);
                        break;
                    }
                    case R.id.product_info: {
                        Intent intent = new Intent(context, GenuineActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;
                    }
                    case R.id.warranty_info: {
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return true;
            }
        });

        View detailsLayout = findViewById( R.id.genuine_activity_details_layout);
        View loginLayout = findViewById( R.id.login_screen_layout);
        View signUpView = findViewById( R.id.signup_activity_content_layout);
        View warrantyAndLoyaltyLayout = findViewById( R.id.warranty_and_loyalty_content_layout);

        // Only the sign-up section of the shared layout stays visible; GONE takes the other three
        // sections out of the layout entirely.
        detailsLayout.setVisibility( View.GONE);
        loginLayout.setVisibility( View.GONE);
        signUpView.setVisibility( View.VISIBLE);
        warrantyAndLoyaltyLayout.setVisibility( View.GONE);

        userNameInput = findViewById(R.id.input_user_name);
        addressInput = findViewById(R.id.input_address);
        emailInput = findViewById(R.id.input_email);
        signUpButton = findViewById(R.id.signup_button_progress);

        ImageView logo = findViewById(R.id.product_logo);
        // When a logo URL is set, the bundled logo1 is hidden and Glide loads the remote one.
        // brandColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or it
        // throws IllegalArgumentException. Without a URL, only product_logo is hidden.
        if (((App) getApplicationContext()).settings() != null &&
                ((App) getApplicationContext()).settings().companyLogoUrl != null &&
                !((App) getApplicationContext()).settings().companyLogoUrl.equals("")) {

            findViewById(R.id.logo1).setVisibility(View.GONE);
            Log.e("DEV", "genuine screen " + ((App) getApplicationContext()).settings().companyLogoUrl);
            com.bumptech.glide.Glide.with(this).load(((App) getApplicationContext()).settings().companyLogoUrl).into(logo);
            logo.setBackgroundColor(Color.parseColor(((App) getApplicationContext()).settings().brandColor));
        } else {
            logo.setVisibility(View.GONE);
        }

        SharedPreferences sharedPreferences = PreferencesProvider.getPreferences(getApplicationContext());
        // An absent key yields "", never null, for both values.
        phoneNumber = sharedPreferences.getString("userPhoneNumber", "");
        firebaseUid = sharedPreferences.getString("userFirebaseUID", "");
        // The listener receives the activity itself, whose inputs and stored values are public
        // fields.
        signUpButton.setOnClickListener(new MultiActionClickListener(2, this));

        // Assigned before its listener is registered, because HamburgerMenuListener anchors its
        // popup on this field when clicked.
        hamburgerMenu = findViewById(R.id.hamburgerMenu);
        hamburgerMenu.setOnClickListener(new HamburgerMenuListener(this));

    }
}
