/*
 * Runs the sign-up screen. On creation it asks for phone-state permission, loads country codes
 * from the server into a spinner, and prepares Facebook and Google sign-in. Tapping register
 * checks the form in a fixed order, stores a device identifier in the shared imei field and
 * session store, then posts the email registration; a Facebook profile fetched by
 * requestFacebookUserInfo goes through the same identifier step before callSocialLoginApi. Each
 * server reply dismisses the progress dialog shown before its call, then goes to an error screen
 * in maintenance mode or else stores the session or moves to OTP verification. Only the spinner
 * listener sets countryCode, so registration stays blocked until the country list has loaded and a
 * real entry is chosen.
 */
package app.zenrifen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.adapter.CountryAdapter;
import app.zenrifen.apiresponse.CountryCodesResponse;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;
import app.zenrifen.model.CountryCode;
import app.zenrifen.model.User;

import auth.social.callback.FacebookLoginCallback;
import auth.social.callback.GoogleSignInCompleteListener;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import app.zenrifen.util.text.InputTextReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Analytics pair built in onCreate; agileLog wraps agileTransaction and records user
     * properties after a successful email or social registration.
     */
    public AgileTransaction agileTransaction;
    public AgileLog agileLog;
    public EditText fullNameEdit, mobileEdit, emailEdit, passwordEdit, referralCodeEdit;
    public Button registerButton;
    public TextView loginTextView;
    public ImageView facebookImageView, googleImageView;
    /**
     * Code of the selected spinner entry. It stays null until the country list loads, and the
     * placeholder entry sets it to "0"; onClick rejects both.
     */
    public String countryCode;
    public ApiInterface apiInterface;
    public Context context;
    public Utils utils = new Utils();
    public Activity activity;
    public SessionManager sessionManager;
    public CoordinatorLayout coordinatorLayout;
    public List<CountryCode> countryCodes;
    public CountryAdapter countryAdapter;
    /**
     * Sent as the device type and platform in both registration calls.
     */
    public String platform = "android";
    public String deviceModel;
    /**
     * Read from the launching intent and may be null; only the social login success path uses
     * them, to choose between the movie details screen and the main screen.
     */
    public String movieId, redirectTo;
    public Spinner countrySpinner;
    /**
     * Device identifier filled just before a registration call. It starts as an empty string and
     * keeps its last value when no TelephonyManager is available.
     */
    public String imei = "";

    //Variables for Facebook
    public CallbackManager callbackManager;
    /**
     * Facebook's own login widget; onClick triggers it through performClick when the Facebook
     * image is tapped, and its callback is registered in onCreate.
     */
    public LoginButton facebookLoginButton;
    public AccessToken accessToken;
    public FirebaseAuth firebaseAuth;

    //Variables for Google
    public GoogleSignInClient googleSignInClient;
    /**
     * Google sign-in widget; onClick clicks it and also launches the sign-in intent directly with
     * request code 107.
     */
    public SignInButton googleSignInButton;
    /**
     * Used both for the runtime permission request and for launching the app settings screen after
     * a denial.
     */
    private static final int REQUEST_READ_PHONE_STATE = 130;
    /**
     * Static wrapper so code holding only the activity instance can run the same permission check.
     */
    public static boolean isPhoneStatePermissionGranted(RegisterActivity registerActivity) {
        return registerActivity.hasPhoneStatePermission();
    }

    public final boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
    public final void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Asks without waiting: the screen keeps loading, and registration checks the permission
        // again before reading the identifier.
        if (!hasPhoneStatePermission()) {
            requestPhoneStatePermission();
        }
        activity = RegisterActivity.this;
        context = RegisterActivity.this;
        // Must be created before callGetCountryCodeApi below, which uses it straight away.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

        sessionManager = new SessionManager(activity);
        deviceModel = Build.MODEL;

        // AgileLog is built on this transaction, so the transaction has to exist first.
        agileTransaction = new AgileTransaction(getApplicationContext(), RegisterActivity.this, "event_transaction");
        agileLog = new AgileLog(getApplicationContext(), RegisterActivity.this, agileTransaction);

        coordinatorLayout = findViewById(R.id.relative_layout);
        fullNameEdit = findViewById(R.id.edt_fullName);
        countrySpinner = findViewById(R.id.spn_country_code);
        mobileEdit = findViewById(R.id.edt_mobile);
        emailEdit = findViewById(R.id.edt_email);
        passwordEdit = findViewById(R.id.edt_password);
        referralCodeEdit = findViewById(R.id.edt_referralCode);
        registerButton = findViewById(R.id.btn_register);
        loginTextView = findViewById(R.id.tv_login);
        facebookLoginButton = findViewById(R.id.login_button);
        facebookImageView = findViewById(R.id.iv_facebook);
        googleImageView = findViewById(R.id.iv_google);
        googleSignInButton = findViewById(R.id.sign_in_button);

        facebookImageView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        googleImageView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras may be missing; redirectTo is later compared as
        // "MOVIE_DETAILS".equals(redirectTo), so null just means the main screen.
        Intent intent = activity.getIntent();
        movieId = intent.getStringExtra("MOVIE_ID");
        redirectTo = intent.getStringExtra("REDIRECT_TO");

        //For getting the Country Codes
        utils.showProgressDialog(activity);
        callGetCountryCodeApi();

        //For Facebook Login
        facebookLoginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Created before any activity result can arrive, because onActivityResult calls it without
        // a null check.
        callbackManager = CallbackManager.Factory.create();
        // The Facebook login outcome goes to FacebookLoginCallback, which is given this activity.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        //For Google Login
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button; other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // permissions and grantResults are index-aligned, so each denied permission is checked on
        // its own.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale;
                    // Before Android M no rationale is available, so a denial there always leads
                    // to the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = shouldShowRequestPermissionRationale(permission);
                    } else {
                        showRationale = false;
                    }
                    // No rationale after a denial means the system will not show the prompt again,
                    // so the only route left is the app settings screen; when a rationale is
                    // allowed, nothing is shown here.
                    if (!showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Permission denied");
                        builder.setMessage("You can not Register without Read Phone State Permission. You must give Phone Permission.");
                        // Not cancelable, so the only way out of the dialog is OK, which opens
                        // settings.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Opens this app's details page in system settings, built from the
                                // package name.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // The result comes back with code 130, which the Google branch in
                                // onActivityResult does not handle.
                                startActivityForResult(intent, REQUEST_READ_PHONE_STATE);
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        //For facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        //for google
        if (requestCode == 107) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount acct = task.getResult(ApiException.class);
                if (acct != null) {
                    // Builds a Firebase credential from the Google ID token, which the sign-in
                    // options in onCreate request; no access token is passed.
                    AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new GoogleSignInCompleteListener(this));
                }
            } catch (ApiException e) {

            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    //For getting the Country Codes
    public void callGetCountryCodeApi() {
        // Returns at once; the reply comes back later on the callbacks below.
        Call<CountryCodesResponse> call = apiInterface.getCountryCodes("android");
        call.enqueue(new Callback<CountryCodesResponse>() {
            @Override
            public void onFailure(Call<CountryCodesResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }

            @Override
            public void onResponse(Call<CountryCodesResponse> call, Response<CountryCodesResponse> response) {
                utils.dismissDialog();
                // Unsuccessful HTTP replies and empty bodies only dismiss the dialog and show
                // nothing.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        CountryCodesResponse countryCodesResponse = response.body();
                        final boolean success = countryCodesResponse.getSuccess();
                        String message = countryCodesResponse.getMessage();
                        // Maintenance mode is checked before the success flag, so it wins even
                        // when success is true.
                        if (response.body().isMaintainanceMode()) {
                            Utils.showToast(context, response.body().getMessage());
                            Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                            intent.putExtra("ERROR_MSG", response.body().getMessage());
                            startActivity(intent);
                        } else if (success) {
                            countryCodes = new ArrayList<>();
                            // The server list replaces the empty list created on the line above,
                            // and the placeholder is then inserted into the server list itself.
                            countryCodes = countryCodesResponse.getCountryCodeList();
                            CountryCode defaultCountryCode = new CountryCode();
                            defaultCountryCode.setCountryCode("0");
                            defaultCountryCode.setCountryName("Select Country");
                            // Index 0 becomes the "Select Country" placeholder with code "0". For
                            // example, three server entries become four, and position 0 maps to
                            // "0", which onClick rejects.
                            countryCodes.add(0, defaultCountryCode);
                            countryAdapter = new CountryAdapter(context, R.layout.country_list, R.id.tv_country_name, countryCodes);
                            countrySpinner.setAdapter(countryAdapter);
                            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Spinner positions match list indexes because the adapter wraps
                                // this same list.
                                countryCode = countryCodes.get(position).getCountryCode();
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Selects the first entry whose code is "91" and then returns out of
                            // onResponse; the selection fires onItemSelected, which sets
                            // countryCode. If no entry matches, the selection is left to the
                            // spinner.
                            for (int i = 0; i < countryAdapter.getCount(); i++) {
                                if (countryCodes.get(i).getCountryCode().equalsIgnoreCase("91")) {
                                    countrySpinner.setSelection(i);
                                    return;
                                }
                            }
                        } else {
                            Utils.showToast(activity, message);
                        }

                    }
                }
            }
        });
    }
    //Click Event
    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; the four views are wired to this listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.btn_register:
                String fullName = InputTextReader.read(fullNameEdit);
                String email = InputTextReader.read(emailEdit);
                String password = InputTextReader.read(passwordEdit);
                String referralCode = InputTextReader.read(referralCodeEdit);
                String mobile = InputTextReader.read(mobileEdit);

                // Checks run in this order and only the first failure is reported. For example, an
                // empty name together with a malformed email shows only "Enter full name".
                if (fullName.isEmpty()) {
                    Utils.showToast(activity, "Enter full name");
                } else if (countryCode == null || countryCode.equalsIgnoreCase("0")) {
                    Utils.showToast(activity, "Select Country Code");
                } else if (mobile.isEmpty()) {
                    Utils.showToast(activity, "Mobile is Required");
                }  else if (email.isEmpty()) {
                    Utils.showToast(activity, "Email Address is Required");
                } else if (!Utils.isEmailFormatValid(email)) {
                    Utils.showToast(activity, "Email address is not valid");
                } else if (password.isEmpty()) {
                    Utils.showToast(activity, "Enter password");
                } else if (password.length() < 6) {
                    Utils.showToast(activity, "You must have six characters in your password");
                } else {
                    // The permission may have been denied since onCreate; without it the request
                    // is repeated and no registration call is made.
                    if (hasPhoneStatePermission()) {
                        TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (mngr != null) {
                            // The identifier depends on the API level: below O it is getDeviceId,
                            // from O through P it is getImei, and from Q on it is ANDROID_ID from
                            // secure settings. On API 29, for example, ANDROID_ID is used.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                                imei = mngr.getDeviceId();
                            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                                    && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                                imei = mngr.getImei();
                            } else {
                                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }
                        // Saved in the session under "imei" before the connectivity check, so it
                        // is stored even when the request is never sent.
                        sessionManager.setStrings("imei", imei);
                        if (InternetDetector.getInstance(RegisterActivity.this).isConnected()) {
                            // Dismissed by whichever callback of callRegisterApi runs.
                            utils.showProgressDialog(activity);
                            callRegisterApi(fullName, email, password, referralCode, imei, deviceModel, platform, countryCode, mobile);

                        } else {
                            showNoInternetSnackbar();
                        }
                    } else {
                        requestPhoneStatePermission();
                    }
                }
                break;

            case R.id.tv_login:
                // Opens the login screen and leaves this activity on the back stack.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_facebook:
                // Forwards the tap to the Facebook login button, whose registered callback
                // receives the outcome.
                facebookLoginButton.performClick();
                break;
            case R.id.iv_google:
                googleSignInButton.performClick();
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // The result comes back to onActivityResult under request code 107.
                startActivityForResult(signInIntent, 107);
                break;

            default:
                break;
        }
    }

    //Register Api For Email
    public void callRegisterApi(String fullName, String email, String password, String referralCode, String imei, String deviceModel, String deviceType, final String countryCode, final String mobile) {
        // The constant "1" and the second "android" are fixed request values sent along with the
        // form fields; deviceType gets the platform value passed from onClick.
        Call<LoginResponse> call = apiInterface.getRegister(fullName, email, password, referralCode, "1", imei, deviceModel, deviceType, "android", countryCode, mobile);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        LoginResponse loginResponse = response.body();
                        final boolean success = loginResponse.isSuccess();
                        String message = loginResponse.getMessage();
                        // As with country codes, maintenance mode is checked before the success
                        // flag and sends the user to HttpResponseErrorActivity with the server
                        // message.
                        if (response.body().isMaintainanceMode()) {
                            Utils.showToast(context, response.body().getMessage());
                            Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                            intent.putExtra("ERROR_MSG", response.body().getMessage());
                            startActivity(intent);
                        } else if (success) {
                            // Subscribes to the "global" messaging topic only after a successful
                            // registration.
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                            User user = loginResponse.getUser();

                            agileLog.setEventType("Event Type","Email Registration");
                            agileLog.set("name", user.getFullName());
                            agileLog.set("email", user.getEmail());
                            agileLog.set("mobile",user.getDisplay_mobile_number());
                            agileLog.trackEvent("event_user_properties");

                            // When the flag equals "0", the OTP screen gets the display number and
                            // session token and this activity stays open. Any other value stores
                            // the login in the session, starts MainActivity as the root of a new
                            // task and finishes here. This path does not check redirectTo.
                            if (user.getIsOTPDisabled().equalsIgnoreCase("0")) {
                                Intent in = new Intent(activity, OTPVerificationActivity.class);
                                in.putExtra("display_mobile_number", user.getDisplay_mobile_number());
                                in.putExtra("session_token", user.getSessionToken());
                                startActivity(in);
                            } else {
                                sessionManager.setLoginStatus(true);
                                sessionManager.setLoggedInUserProfile(user);
                                sessionManager.setSessionToken(user.getSessionToken());
                                Intent in = new Intent(activity, MainActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                finish();
                            }
                        } else {
                            Utils.showToast(activity, message);
                        }
                    }
                }
            }
        });
    }


    //Social Login Api
    public void callSocialLoginApi(String name, String email, String identityToken, final String provider, String socialID, String pictureUrl, final String imei, final String deviceModel, final String platform) {
        // identityToken arrives empty from the Facebook path; provider decides which sign-out runs
        // in maintenance mode.
        Call<LoginResponse> call = apiInterface.socialLogin(name, email, identityToken, provider, socialID, pictureUrl, imei, deviceModel, platform, "android");
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        boolean success = response.body().isSuccess();
                        if (response.body().isMaintainanceMode()) {
                            // In maintenance mode the provider session is ended first: "facebook"
                            // logs out of Facebook, and any other provider value signs out of
                            // Google and revokes its access.
                            if (provider.equalsIgnoreCase("facebook")) {
                                LoginManager.getInstance().logOut();
                            } else {
                                googleSignInClient.signOut()
                                        .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {

                                            }
                                        });

                                googleSignInClient.revokeAccess()
                                        .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {

                                            }
                                        });
                            }
                            Utils.showToast(context, response.body().getMessage());
                            Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                            intent.putExtra("ERROR_MSG", response.body().getMessage());
                            startActivity(intent);
                        } else if (response.body().getUser() != null) {

                            User user = response.body().getUser();

                            // Recorded before the success check, so both the logged-in and the OTP
                            // branches are tracked.
                            agileLog.setEventType("Event Type","Social Media Registration");
                            agileLog.set("name", user.getFullName());
                            agileLog.set("email", user.getEmail());
                            agileLog.set("mobile",user.getDisplay_mobile_number());
                            agileLog.trackEvent("event_user_properties");

                            // On success the session is stored and a new task starts. If
                            // REDIRECT_TO was "MOVIE_DETAILS", the user goes to that movie's
                            // details screen with the passed id; otherwise to MainActivity.
                            if (success) {
                                FirebaseMessaging.getInstance().subscribeToTopic("global");
                                sessionManager.setLoginStatus(true);
                                sessionManager.setLoggedInUserProfile(user);
                                sessionManager.setSessionToken(user.getSessionToken());
                                Intent in;
                                if("MOVIE_DETAILS".equals(redirectTo)){
                                    in = new Intent(activity, MovieDetailsActivity.class);
                                    in.putExtra("MOVIE_ID", movieId);
                                }else {
                                    in = new Intent(activity, MainActivity.class);
                                }
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                finish();
                            } else {
                                // The two checks are complementary, so exactly one OTP intent
                                // starts. This one, for a missing mobile number, carries the
                                // first-time flag, the token and a referrer marker instead of a
                                // display number.
                                if (user.isNeed_to_set_mobile_number_flag()) {
                                    Intent in = new Intent(activity, OTPVerificationActivity.class);
                                    in.putExtra("is_first_time", user.isFirstTime());
                                    in.putExtra("session_token", user.getSessionToken());
                                    in.putExtra("REFERRER", "SOCIAL_AUTH_MOBILE_NOT_SET");
                                    startActivity(in);
                                }
                                // A mobile number is already set, so OTP verification gets the
                                // display number and the token.
                                if (!user.isNeed_to_set_mobile_number_flag()) {
                                    Intent in = new Intent(activity, OTPVerificationActivity.class);
                                    in.putExtra("display_mobile_number", response.body().getUser().getDisplay_mobile_number());
                                    in.putExtra("session_token", response.body().getUser().getSessionToken());
                                    startActivity(in);
                                }

                                // The flag is a Boolean that may be null, and null counts as
                                // false. When it is true, SetPasswordActivity also starts after
                                // the OTP screen, and this activity finishes. The email it
                                // receives is the social account's, from the reply's user.
                                if (user.getNeed_to_verify_email_flag() != null && user.getNeed_to_verify_email_flag()) {
                                    Intent in = new Intent(activity, SetPasswordActivity.class);
                                    in.putExtra("Email", user.getEmail());
                                    startActivity(in);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //For Facebook
    public final void requestFacebookUserInfo(AccessToken accessToken) {
        // The callback runs when the Graph request finishes and repeats the register button's
        // permission, identifier and connectivity steps before calling callSocialLoginApi.
        GraphRequest profileRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // getString throws JSONException when a field is absent, for example when no
                    // email was shared; the catch then ends the flow without a call.
                    final String name = object.getString("name");
                    final String email = object.getString("email");
                    final String socialID = object.getString("id");
                    // The profile picture address is built from the Facebook id, not read from the
                    // picture field in the reply.
                    final String pictureUrl = "https://graph.facebook.com/" + socialID + "/picture?type=normal";

                    // Without the permission, it is requested again and the Facebook profile is
                    // not sent.
                    if (isPhoneStatePermissionGranted(RegisterActivity.this)) {
                        TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (mngr != null) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                                imei = mngr.getDeviceId();
                            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                                    && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                                imei = mngr.getImei();
                            } else {
                                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }
                        sessionManager.setStrings("imei", imei);
                        if (InternetDetector.getInstance(RegisterActivity.this).isConnected()) {
                            utils.showProgressDialog(activity);
                            // Passes an empty identity token and the provider "facebook", which
                            // callSocialLoginApi uses to log out of Facebook in maintenance mode.
                            callSocialLoginApi(name, email, "", "facebook", socialID, pictureUrl, imei, deviceModel, platform);
                        } else {
                            showNoInternetSnackbar();
                        }
                    } else {
                        requestPhoneStatePermission();
                    }
                } catch (JSONException ex) {

                }
            }
        });
        // The fields parameter limits the Graph reply to id, name, email and picture; it must be
        // set before executeAsync.
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email,picture");
        profileRequest.setParameters(bundle);
        profileRequest.executeAsync();
    }
    //Snack Bar
    public final void showNoInternetSnackbar() {
        // Attached to the coordinator layout found in onCreate, so it cannot be shown before
        // setContentView.
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));
        // The Retry action only dismisses the bar; nothing is resent until the user taps again.
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
    }

}
