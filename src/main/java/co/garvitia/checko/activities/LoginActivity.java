/*
 * Runs a phone-number sign-in screen backed by Firebase Auth, inside a layout that holds several
 * sections of which only the sign-in one is shown here. onCreate sets up the bottom navigation
 * from the App settings, fills the country-code spinner, wires the buttons and defines
 * phoneAuthCallbacks, which store verificationId and resendToken and move the UI between states.
 * onStart sends a signed-in user to the profile check and otherwise resets the form. updateAuthUi
 * turns integer states into field, toast and visibility changes and moves between profile states 6
 * and 7, judging the profile by five stored preferences and asking the server when any is missing.
 */
package co.garvitia.checko.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import com.google.android.material.navigation.NavigationBarView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.listeners.PhoneVerifyClickListener;
import app.listeners.LoginLogoutClickListener;
import app.listeners.SpinnerItemSelectedListener;
import app.listeners.LoginVerifyCallback;
import app.listeners.LoginSignUpCallback;
import app.listeners.PhoneAuthCallback;
import app.listeners.EnumNames;

import app.prefs.PreferencesProvider;
import app.utils.MenuUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskExecutors;

import retrofit2.Call;


public class LoginActivity extends AppCompatActivity {

    /**
     * Bundle key under which verifyInProgress is saved and read back when the activity is
     * recreated.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    /**
     * Kept in a field so the profile lookup started in state 6 stays referenced after updateAuthUi
     * returns.
     */
    public Call<JsonObject> userCheckCall;
    /**
     * Filled by onCodeSent; together with resendToken it holds what Firebase returned for the last
     * code request.
     */
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public FirebaseAuth auth;
    /**
     * True while a verification request is outstanding; both completion and failure callbacks
     * clear it, and onStart sets it after issuing a request.
     */
    public boolean verifyInProgress = false;

    public TextView detailText, statusText;
    public EditText phoneNumberField, verificationCodeField;
    public Button verifyPhoneButton, startVerificationButton, signOutButton, resendButton;
    public LinearLayout phoneAuthFields, signedInButtons;
    public ProgressBar progressBar;


    public ImageView hamburgerButton;
    public Spinner countrySpinner;
    public BottomNavigationView bottomNavigation;
    /**
     * Dial code plus local number, built in onStart as "+" then the spinner's code then the typed
     * digits.
     */
    public String fullPhoneNumber = "";
    public boolean signInPending = false;
    /**
     * One callback object passed to verifyPhoneNumber in onStart, so the results of that request
     * all land in the same fields and UI states.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneAuthCallbacks;

    static {
        // Loads the native library when the class is first loaded; if it is absent, class loading
        // fails with UnsatisfiedLinkError before any activity code runs.
        System.loadLibrary("native-lib");
    }
    /**
     * Copy of the "caller" intent extra, assigned in onCreate.
     */
    public String caller="";


    /**
     * Logs each argument under tag AK and writes a placeholder line for a null or empty value, so
     * five profile fields always give five log lines.
     */
    public static void logStrings(String... strings) {
        for (String s : strings) {
            if (s != null && !s.equals("")) {
                Log.e("AK", "print s " + s);
            } else {
                Log.e("AK", "s is empty ");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genuine);

        bottomNavigation = findViewById(R.id.bottomNavigation);
        View backButton = findViewById(R.id.backgenuine);
        // INVISIBLE hides the back control but keeps its space, unlike GONE.
        backButton.setVisibility(View.INVISIBLE);

        // When warrantyEnabled, loyaltyEnabled, arEnabled and moreInfoEnabled are all 0, the whole bar is hidden. Otherwise each one that is 0
        // removes only its own item, so later findItem calls are guarded by the matching == 1
        // check.
        if(((App)getApplicationContext()).settings().warrantyEnabled==0
                && ((App)getApplicationContext()).settings().loyaltyEnabled==0
                && ((App)getApplicationContext()).settings().arEnabled==0
                && ((App)getApplicationContext()).settings().moreInfoEnabled==0) {
            bottomNavigation.setVisibility(View.GONE);
        } else{
            if(((App)getApplicationContext()).settings().warrantyEnabled==0) {
                bottomNavigation.getMenu().removeItem(R.id.warranty_info);
            }
            if(((App)getApplicationContext()).settings().loyaltyEnabled==0) {
                bottomNavigation.getMenu().removeItem(R.id.loyalty_info);
            }
            if(((App)getApplicationContext()).settings().arEnabled==0) {
                bottomNavigation.getMenu().removeItem(R.id.ar_info);
            }
            if(((App)getApplicationContext()).settings().moreInfoEnabled==0) {
                bottomNavigation.getMenu().removeItem(R.id.more_information_info);
            }
        }
        // An enabled item takes its settings label when that is non-null and non-empty, and
        // otherwise a default string; for example a moreInfoLabel of "" falls back to
        // R.string.service_4.
        if(((App)getApplicationContext()).settings().moreInfoEnabled==1) {
            if(((App)getApplicationContext()).settings().moreInfoLabel!=null && !((App)getApplicationContext()).settings().moreInfoLabel.equals("")) {
                bottomNavigation.getMenu().findItem(R.id.more_information_info).setTitle(((App)getApplicationContext()).settings().moreInfoLabel);
            } else {
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.more_information_info, R.string.service_4);
            }
        }
        if(((App)getApplicationContext()).settings().warrantyEnabled==1) {
            if(((App)getApplicationContext()).settings().warrantyLabel!=null && !((App)getApplicationContext()).settings().warrantyLabel.equals("")) {
                bottomNavigation.getMenu().findItem(R.id.warranty_info).setTitle(((App)getApplicationContext()).settings().warrantyLabel);
            } else {
                MenuUtils.setMenuItemTitle( bottomNavigation, R.id.warranty_info, R.string.service_1);
            }
        }
        if(((App)getApplicationContext()).settings().loyaltyEnabled==1) {
            if(((App)getApplicationContext()).settings().loyaltyLabel!=null && !((App)getApplicationContext()).settings().loyaltyLabel.equals("")) {
                bottomNavigation.getMenu().findItem(R.id.loyalty_info).setTitle(((App)getApplicationContext()).settings().loyaltyLabel);
            } else {
                MenuUtils.setMenuItemTitle(bottomNavigation, R.id.loyalty_info, R.string.service_2 );
            }
        }
        if(((App)getApplicationContext()).settings().arEnabled==1) {
            if(((App)getApplicationContext()).settings().arLabel!=null &&
                    !((App)getApplicationContext()).settings().arLabel.equals("")) {
                bottomNavigation.getMenu().findItem(R.id.ar_info).setTitle(((App)getApplicationContext()).settings().arLabel);
            } else {
                MenuUtils.setMenuItemTitle( bottomNavigation, R.id.ar_info, R.string.service_3);
            }
        }

        // The launching intent must carry a non-null "caller" extra, as both getExtras() and the
        // string are dereferenced directly; "loyalty" or "warranty", in any letter case, marks
        // that item as selected, and any other value leaves the default.
        if(getIntent().getExtras().getString("caller").equalsIgnoreCase("loyalty")) {
            bottomNavigation.getMenu().findItem(R.id.loyalty_info).setChecked(true);
        } else if(getIntent().getExtras().getString("caller").equalsIgnoreCase("warranty")) {
            bottomNavigation.getMenu().findItem(R.id.warranty_info).setChecked(true);
        }

        // Every selection returns true, so the tapped item is shown as selected even for loyalty
        // and warranty, which start nothing.
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.loyalty_info:
                        break;
                    case R.id.product_info:
                        // NEW_TASK with CLEAR_TASK starts the target as the root of a new task and
                        // removes this activity and anything under it from the back stack; the AR
                        // and web screens use the same flags.
                        Intent intent = new Intent(LoginActivity.this, GenuineActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LoginActivity.this.startActivity(intent);
                        break;
                    case R.id.ar_info:
                        // A missing URL is either null or the literal text "null" in any letter
                        // case; both only show a toast and stay on this screen.
                        if( ((App)getApplicationContext()).settings().arUrl == null || ((App)getApplicationContext()).settings().arUrl.equalsIgnoreCase("null")) {
                            Toast.makeText(LoginActivity.this, "AR URL is missing", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent arIntent = new Intent(LoginActivity.this, ARActivity.class);
                            arIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            LoginActivity.this.startActivity(arIntent);
                        }
                        break;
                    case R.id.more_information_info:
                        Intent webIntent = new Intent(LoginActivity.this, WebActivity.class);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String webUrl = ((App)getApplicationContext()).settings().moreInfoUrl;
                        if(webUrl != null &&
                                !webUrl.equals("") && !webUrl.contains("http")) {
                            webUrl = "http://" + webUrl;
                        }
                        webIntent.putExtra("url", webUrl);
                        LoginActivity.this.startActivity(webIntent);
                        break;
                    case R.id.warranty_info:
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Assign views
        View detailsLayoutView = findViewById(R.id.genuine_activity_details_layout);
        // Of the four sections, only the sign-in one starts visible; the others are GONE so they
        // take no space.
        View signInLayoutView = findViewById(R.id.login_screen_layout);
        View signUpLayoutView = findViewById(R.id.signup_activity_content_layout);
        View signedInLayoutView = findViewById(R.id.warranty_and_loyalty_content_layout);
        detailsLayoutView.setVisibility(View.GONE);
        signInLayoutView.setVisibility(View.VISIBLE);
        signUpLayoutView.setVisibility(View.GONE);
        signedInLayoutView.setVisibility(View.GONE);
        phoneNumberField = findViewById(R.id.fieldPhoneNumber);
        verificationCodeField = findViewById(R.id.fieldVerificationCode);
        resendButton = findViewById(R.id.buttonResend);
        verifyPhoneButton = findViewById(R.id.buttonVerifyPhone);
        startVerificationButton = findViewById(R.id.buttonStartVerification);
        detailText = findViewById(R.id.detail);
        statusText = findViewById(R.id.status);
        phoneAuthFields = findViewById(R.id.phoneAuthFields);
        signedInButtons = findViewById(R.id.signedInButtons);
        signOutButton = findViewById(R.id.signOutButton);

        // Each CountryCodes entry must begin with its dial code before the first comma, because
        // onStart takes split(",")[0] and prefixes "+".
        countrySpinner = findViewById(R.id.country_codes);
        String[] countriesArray = getResources().getStringArray(R.array.CountryCodes);
        final ArrayList<String> countriesList = new ArrayList<>(Arrays.asList(countriesArray));
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, countriesList);
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countriesAdapter); // Set Adapter to Spinner
        // The listener is attached before setSelection, so it can receive the initial pick as well
        // as later user changes.
        countrySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        int indexIndia = 80;
        // Starts on the entry at zero-based position 80 of the CountryCodes array.
        countrySpinner.setSelection(indexIndia);

        // Initialize FirebaseAuth
        auth = FirebaseAuth.getInstance();

        caller = getIntent().getStringExtra("caller");
        progressBar = findViewById(R.id.progressBar);
        // Starts hidden; onCodeSent sets it back to GONE once a code has been sent.
        progressBar.setVisibility(View.GONE);
        ImageView icon = findViewById(R.id.icon);
        ImageView productLogo = findViewById(R.id.product_logo);
        // The logo is shown only when companyLogoUrl is non-empty. In that case brandColor must be a colour string
        // Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
        // IllegalArgumentException.
        if(((App)getApplicationContext()).settings() != null && ((App)getApplicationContext()).settings().companyLogoUrl!= null && !((App)getApplicationContext()).settings().companyLogoUrl.equals("")) {
            icon.setVisibility(View.GONE);
            Log.e("AK","genuine screen " + ((App) getApplicationContext()).settings().companyLogoUrl);
            // Glide loads the image asynchronously, so the logo can appear after onCreate returns,
            // while the background colour is applied at once.
            Glide.with(this).load((((App) getApplicationContext()).settings().companyLogoUrl)).into(productLogo);
            productLogo.setBackgroundColor(Color.parseColor((((App) getApplicationContext()).settings().brandColor)));
        } else {
            productLogo.setVisibility(View.GONE);
        }

        // The same two listener classes serve two buttons each, told apart by the integer passed
        // in: 0 for start and verify, 1 for resend and sign-out.
        startVerificationButton.setOnClickListener(new PhoneVerifyClickListener(this, 0));
        verifyPhoneButton.setOnClickListener(new LoginLogoutClickListener(this, 0));
        resendButton.setOnClickListener(new PhoneVerifyClickListener(this, 1));
        signOutButton.setOnClickListener(new LoginLogoutClickListener(this, 1));

        // onStart passes this object to verifyPhoneNumber, so the code-sent, completion and
        // failure results of that request arrive here.
        phoneAuthCallbacks =  new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public final void onCodeSent(
                    String verificationId,
                    PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Hides the progress bar before the code-sent state opens the code field.
                progressBar.setVisibility(View.GONE);

                // Save verification ID and resending token so we can use them later
                LoginActivity.this.verificationId = verificationId;
                LoginActivity.this.resendToken = forceResendingToken;

                // Update UI
                setAuthState(2);
            }

            @Override
            public final void onVerificationCompleted(PhoneAuthCredential credential) {
                // Called when Firebase verifies the number without a typed code; the flag is
                // cleared first, and PhoneAuthCallback receives the sign-in result, registered
                // against this activity so Firebase removes it in onStop.
                verifyInProgress = false;

                LoginActivity.this.auth.signInWithCredential(credential).addOnCompleteListener(LoginActivity.this, new PhoneAuthCallback(LoginActivity.this));
            }

            @Override
            public final void onVerificationFailed(FirebaseException e) {
                // Every failure clears the flag and ends in state 3, after a type-specific message
                // for a bad number or an exceeded quota; other failure types get only the state-3
                // toast.
                verifyInProgress = false;

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    phoneNumberField.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    View view = findViewById(android.R.id.content);
                    // The walk takes the first CoordinatorLayout found or stops at the FrameLayout
                    // whose id is android.R.id.content; any other FrameLayout passed on the way is
                    // kept as a fallback, so the outermost one seen wins if neither stop is
                    // reached.
                    ViewGroup parentGroup = null;
                    // Walk up from the content view to a parent that can host the snackbar
                    while (true) {
                        if (view instanceof CoordinatorLayout) {
                            parentGroup = (ViewGroup) view;
                            break;
                        }
                        if (view instanceof FrameLayout) {
                            if (view.getId() == android.R.id.content) {
                                parentGroup = (ViewGroup) view;
                                break;
                            }
                            parentGroup = (ViewGroup) view;
                        }
                        // getParent() can return a non-View object at the top of the hierarchy,
                        // which ends the walk.
                        if (view != null) {
                            ViewParent parent = view.getParent();
                            if (parent instanceof View) {
                                view = (View) parent;
                            } else {
                                view = null;
                            }
                        }
                        if (view == null) {
                            break;
                        }
                    }
                    // Reaching the top without any CoordinatorLayout or FrameLayout throws instead
                    // of showing a message.
                    if (parentGroup == null) {
                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                    }
                    Context context = parentGroup.getContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // The TypedArray is recycled right after both ids are read, since it is a
                    // pooled object that must not be used once returned.
                    TypedArray attributes = context.obtainStyledAttributes(new int[] {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle});
                    int firstResourceId = attributes.getResourceId(0, -1);
                    int secondResourceId = attributes.getResourceId(1, -1);
                    attributes.recycle();
                    SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(
                            firstResourceId != -1 && secondResourceId != -1
                                    ? R.layout.mtrl_layout_snackbar_include
                                    : R.layout.design_layout_snackbar_include, parentGroup, false);
                    Snackbar snackbar = Snackbar.make(parentGroup, "Quota exceeded.", Snackbar.LENGTH_SHORT);
                    snackbar.setText("Quota exceeded.");
                    // -1 is the value of Snackbar.LENGTH_SHORT, so this keeps the short duration
                    // already passed to make.
                    snackbar.setDuration(-1);

                    // Hand the snackbar over to the snackbar manager for display
                    snackbar.show();
                }

                // Show a message and update the UI
                setAuthState(3);
            }
        };

        hamburgerButton = findViewById(R.id.hamburgerMenu);
        // HamburgerMenuClickListener anchors its popup on hamburgerButton, so that field is
        // assigned just before the listener.
        hamburgerButton.setOnClickListener(new HamburgerMenuClickListener(this));
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the flag written by onSaveInstanceState under the same key.
        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves whether a verification was running so the value survives recreation of the
        // activity.
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A signed-in user skips the form and goes to the profile check in state 6; otherwise the
        // form is reset to state 1.
        FirebaseUser currentUser = auth.getCurrentUser();
        Log.e("AK","" + currentUser);
        if (currentUser != null) {
            updateAuthUi(6, currentUser);
        } else {
            setAuthState(1);
        }
        // Issues a request only when the flag is set and the typed number still passes
        // validatePhoneNumber; a failing check leaves its error on the field and starts nothing.
        if (verifyInProgress && validatePhoneNumber()) {
            // Example: spinner item "44,..." and typed "7123456789" give "+447123456789"; only the
            // text before the first comma of the item is used.
            fullPhoneNumber = EnumNames.newBuilderFrom("+" + countrySpinner.getSelectedItem().toString().split(",")[0])
                    .append(phoneNumberField.getText().toString()).toString();
            Log.e("AK", "phonenumber " + fullPhoneNumber);
            String phoneNumber = fullPhoneNumber;
            // Uses the default FirebaseApp; results are delivered through
            // TaskExecutors.MAIN_THREAD, which the callbacks need because they change views.
            PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance(FirebaseAuth.getInstance(FirebaseApp.getInstance()));
            TimeUnit unit = TimeUnit.SECONDS;
            PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = phoneAuthCallbacks;
            // Fails fast on an empty number or null callbacks before the request is sent.
            Preconditions.checkNotEmpty(phoneNumber);
            Executor executor = TaskExecutors.MAIN_THREAD;
            Preconditions.checkNotNull(callbacks);
            phoneAuthProvider.verifyPhoneNumber(phoneNumber, unit, this, executor, callbacks, null);
            // Set after the request so the flag is saved as pending until a callback clears it.
            verifyInProgress = true;
        }
    }

    /**
     * Always passes the user currently signed in. This may be null, which also resets the
     * signed-out views.
     */
    public final void setAuthState(int state) {
        // Update the UI
        updateAuthUi(state, auth.getCurrentUser());
    }

    /**
     * States used: 1 idle, 2 code sent, 3 verification failed, 4 verified, 5 sign-in failed, 6
     * check profile, 7 profile complete. States 6 and 7 call getUid() and getIdToken() on currentUser, so it
     * must be non-null for them.
     */
    public final void updateAuthUi(int status, final FirebaseUser currentUser) {
        // Calls can nest: state 6 with a complete profile calls setAuthState(7), and state 7 with
        // an incomplete one calls setAuthState(6); both read the same five preferences, so with no
        // write in between at most one hop happens and they cannot loop.
        switch (status) {
            case 2:
                // Code sent state, enable the verification fields
                verifyPhoneButton.setEnabled(true);
                resendButton.setEnabled(true);
                phoneNumberField.setEnabled(true);
                verificationCodeField.setEnabled(true);
                // Start stays off until a failure (state 3) or a reset (state 1) turns it back on.
                startVerificationButton.setEnabled(false);
                Toast.makeText(LoginActivity.this, R.string.status_code_sent,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Verification has failed, allow starting it again
                startVerificationButton.setEnabled(true);
                // Only start and the number field are re-enabled; verify and resend keep whatever
                // state they had.
                phoneNumberField.setEnabled(true);
                Toast.makeText(LoginActivity.this, R.string.status_verification_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Verified: every input and button of the form is locked.
                startVerificationButton.setEnabled(false);
                verifyPhoneButton.setEnabled(false);
                resendButton.setEnabled(false);
                phoneNumberField.setEnabled(false);
                verificationCodeField.setEnabled(false);
                Toast.makeText(LoginActivity.this, R.string.status_verification_succeeded,
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Sign-in failure shows a toast only and leaves all fields as they were.
                Toast.makeText(LoginActivity.this, R.string.status_sign_in_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Idle: only the number field and start button are usable, and detailText is
                // cleared.
                startVerificationButton.setEnabled(true);
                verifyPhoneButton.setEnabled(false);
                resendButton.setEnabled(false);
                phoneNumberField.setEnabled(true);
                verificationCodeField.setEnabled(false);
                detailText.setText(null);
                break;
            case 6:
                // Profile check: each value is read with "" as default, so a key never written
                // counts as missing.
                SharedPreferences sharedPreferences = PreferencesProvider.getPreferences(getApplicationContext());
                String userName = sharedPreferences.getString("userName","");
                String userAddress = sharedPreferences.getString("userAddress","");
                String userEmail = sharedPreferences.getString("userEmail", "");
                String userFirebaseUID = sharedPreferences.getString("userFirebaseUID", "");
                String userPhoneNumber = sharedPreferences.getString("userPhoneNumber", "");
                logStrings(userName, userAddress, userEmail, userFirebaseUID, userPhoneNumber);
                if (userName == null || userName.equals("") || userAddress == null || userAddress.equals("") ||
                        userEmail == null || userEmail.equals("") || userFirebaseUID == null || userFirebaseUID.equals("") ||
                        userPhoneNumber == null || userPhoneNumber.equals("")) {
                    // Any missing value sends the Firebase uid to the warranty server's existence
                    // check; the call runs asynchronously and LoginSignUpCallback receives the
                    // response along with the same user.
                    String uid = currentUser.getUid();
                    APIInterface warrantyService = APIClient.getClientForWarrantyLocalServer().create(APIInterface.class);
                    Log.e("AK","checkIfUserExistInDB " + uid);
                    userCheckCall = warrantyService.checkIfUserExists(uid);
                    userCheckCall.enqueue(new LoginSignUpCallback(this, currentUser));
                } else {
                    // All five values present: go straight to state 7.
                    setAuthState(7);
                }
                break;
            case 7:
                // State 7 re-reads the same five values, so entering it directly still checks the
                // profile and falls back to state 6 when anything is missing.
                SharedPreferences sharedPreferences1 = PreferencesProvider.getPreferences(getApplicationContext());
                String userName1 = sharedPreferences1.getString("userName","");
                String userAddress1 = sharedPreferences1.getString("userAddress","");
                String userEmail1 = sharedPreferences1.getString("userEmail", "");
                String userFirebaseUID1 = sharedPreferences1.getString("userFirebaseUID", "");
                String userPhoneNumber1 = sharedPreferences1.getString("userPhoneNumber", "");
                if (userName1 == null || userName1.equals("") || userAddress1 == null || userAddress1.equals("") ||
                        userEmail1 == null || userEmail1.equals("") || userFirebaseUID1 == null || userFirebaseUID1.equals("") ||
                        userPhoneNumber1 == null || userPhoneNumber1.equals("")) {
                    logStrings(userName1, userAddress1, userEmail1, userFirebaseUID1, userPhoneNumber1);
                    setAuthState(6);
                } else {
                    // With a complete profile, fetches the user's ID token; false lets Firebase
                    // return a cached token unless it has expired, and LoginVerifyCallback handles
                    // the result.
                    currentUser.getIdToken(false).addOnCompleteListener(new LoginVerifyCallback(this));
                }
                break;
            default:
                break;
        }

        // Runs after every state, nested calls included, so visibility follows whether a user is
        // signed in rather than the state number.
        if (currentUser == null) {
            phoneAuthFields.setVisibility(View.VISIBLE);
            signedInButtons.setVisibility(View.GONE);
            // statusText is written only here; the signed-in branch leaves it unchanged.
            statusText.setText(R.string.signed_out);
        } else {
            phoneAuthFields.setVisibility(View.GONE);
            signedInButtons.setVisibility(View.VISIBLE);
        }

    }

    public final boolean validatePhoneNumber() {

        // Checks the local part only, without the country code: empty first, then exactly 10
        // characters, then digits only, and the first failure sets its error and returns false;
        // for example "12345" fails on length and "12345abcde" on digits.
        String phoneNumber = phoneNumberField.getText().toString();
        Log.e("AK","phone number " + phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumberField.setError("Invalid phone number.");
            return false;
        } else if(phoneNumber.length()!=10) {
            phoneNumberField.setError("Phone number length should be 10");
            return false;
        }else if(!TextUtils.isDigitsOnly(phoneNumber)) {
            phoneNumberField.setError("Phone Number should contain only digits");
            return false;
        }

        return true;
    }

}
