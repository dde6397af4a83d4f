/*
 * Verifies a user's mobile number by OTP, or collects a new number when none is set. onCreate
 * reads the intent extras and shows either the OTP form or the change-number form, then loads
 * country codes into a spinner. onClick sends each button to one of four request methods. Each of
 * these shows a progress dialog first, and its callback dismisses the dialog in onResponse and
 * onFailure. The field sessionToken is shared across calls: it starts from the intent and is
 * replaced by the token an update returns. A successful verify or a direct registration saves the
 * session and clears the task into MainActivity.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.adapter.CountryAdapter;
import app.zenrifen.apiresponse.CountryCodesResponse;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.apiresponse.ResendOTPResponse;
import app.zenrifen.apiresponse.UpdateMobileResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;
import app.zenrifen.model.CountryCode;
import app.zenrifen.model.User;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import app.zenrifen.util.text.InputTextReader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Context context;
    public TextView displayMobileText;
    public Utils utils = new Utils();
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout otpContainer;
    public LinearLayout changeMobileContainer;

    public EditText otpInput;
    public TextView resendOtpText;
    public TextView changeMobileText;
    public Button verifyOtpButton;

    public Spinner countrySpinner;
    public EditText updatedMobileInput;
    public Button changeMobileButton;

    public ApiInterface apiService;
    public SessionManager sessionManager;

    /**
     * Starts from the session_token extra. A successful mobile update replaces it, so later verify
     * and resend clicks send the newer token.
     */
    public String sessionToken;
    public String referrer;
    /**
     * Comes from the is_first_time extra, defaulting to false. It is only forwarded to verifyOTP.
     */
    public boolean firstTime = false;
    /**
     * Holds the code of the spinner's selected row. It is null until the country list loads and a
     * row is selected, and it is "0" while the placeholder row is selected.
     */
    public String countryCode;
    /**
     * The adapter and the selection listener both read this list. So spinner position i is index i
     * here, and the placeholder sits at 0.
     */
    public List<CountryCode> countryCodes;
    public CountryAdapter countryAdapter;

    /**
     * Anchored to the coordinator layout. The CLOSE action only dismisses it and never retries the
     * request.
     */
    public final void showNoInternetSnackbar() {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.SnackBarError));
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        activity = this;
        context = this;
        sessionManager = new SessionManager(context);
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        otpContainer = findViewById(R.id.container_otp_verification);
        changeMobileContainer = findViewById(R.id.container_change_mobile);

        displayMobileText = findViewById(R.id.tv_display_mobile_mask);
        otpInput = findViewById(R.id.edt_otp);
        updatedMobileInput = findViewById(R.id.edt_updated_mobile);
        countrySpinner = findViewById(R.id.spn_country_code);
        resendOtpText = findViewById(R.id.tv_resend_otp);
        resendOtpText.setOnClickListener(this);
        changeMobileText = findViewById(R.id.tv_change_mobile_number);
        changeMobileText.setOnClickListener(this);
        verifyOtpButton = findViewById(R.id.btn_verify_otp);
        verifyOtpButton.setOnClickListener(this);
        changeMobileButton = findViewById(R.id.btn_change_mobile);
        changeMobileButton.setOnClickListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Mobile Number Verification");
        }

        Intent intent = getIntent();
        // Any of these extras may be absent. referrer and sessionToken are then null, and
        // firstTime falls back to false.
        referrer = intent.getStringExtra("REFERRER");
        sessionToken = intent.getStringExtra("session_token");
        firstTime = intent.getBooleanExtra("is_first_time", false);

        // Only the exact referrer SOCIAL_AUTH_MOBILE_NOT_SET, ignoring case, opens the number form
        // first. A null or different referrer shows the OTP form.
        if (referrer != null && referrer.equalsIgnoreCase("SOCIAL_AUTH_MOBILE_NOT_SET")) {
            otpContainer.setVisibility(View.GONE);
            changeMobileContainer.setVisibility(View.VISIBLE);
        } else {
            otpContainer.setVisibility(View.VISIBLE);
            changeMobileContainer.setVisibility(View.GONE);

            String displayMobileNumber = intent.getStringExtra("display_mobile_number");
            displayMobileText.setText("OTP has been sent to " + displayMobileNumber);
        }

        // Country codes are fetched whichever form is shown, because tv_change_mobile_number can
        // switch to the number form at any time. Offline, the spinner stays empty and countryCode
        // stays null.
        if (InternetDetector.getInstance(context).isConnected()) {
            utils.showProgressDialog(activity);
            callGetCountryCodeApi();
        } else {
            showNoInternetSnackbar();
        }
    }

    @Override
    public void onClick(View view) {
        // Each network case checks connectivity before showing the dialog. The offline path
        // therefore never leaves a dialog open, and shows the snackbar instead.
        switch (view.getId()) {
            case R.id.btn_verify_otp:

                String otp = InputTextReader.read(otpInput);
                // Only an empty OTP is stopped here. Any other text is sent as typed.
                if (otp.isEmpty()) {
                    Utils.showToast(activity, "Enter OTP");
                } else {
                    if (InternetDetector.getInstance(context).isConnected()) {
                        utils.showProgressDialog(activity);
                        callVerifyOTPApi(sessionToken, otp);
                    } else {
                        showNoInternetSnackbar();
                    }
                }
                break;
            case R.id.tv_change_mobile_number:
                // Switching forms is purely local and sends no request.
                otpContainer.setVisibility(View.GONE);
                changeMobileContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_resend_otp:
                if (InternetDetector.getInstance(context).isConnected()) {
                    utils.showProgressDialog(activity);
                    callResendOTPApi(sessionToken);
                } else {
                    showNoInternetSnackbar();
                }
                break;
            case R.id.btn_change_mobile:
                if (InternetDetector.getInstance(context).isConnected()) {
                    // No country is selected until the country list has loaded
                    if (countryCode == null || countryCode.equalsIgnoreCase("0")) {
                        Utils.showToast(activity, "Select Country Code");
                    } else {
                        utils.showProgressDialog(activity);
                        // Uses the field countryCode, which the spinner listener keeps up to date.
                        // The number is passed exactly as read from the input.
                        callUpdateMobileApi(InputTextReader.read(updatedMobileInput), countryCode);
                    }
                } else {
                    showNoInternetSnackbar();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field sessionToken. onClick passes the field, so the newest token
     * is used.
     */
    public void callVerifyOTPApi(String sessionToken, String otp) {

        // firstTime and the platform string are forwarded as they are. The two false flags are
        // fixed for every call from this screen.
        apiService.verifyOTP(sessionToken, otp, false, false, firstTime, "android").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                utils.dismissDialog();
                // A non-2xx response or an empty body only dismisses the dialog and shows no
                // message.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    boolean isSuccess = loginResponse.isSuccess();
                    String message = loginResponse.getMessage();
                    // Maintenance mode wins over the success flag. The message is shown as a toast
                    // and passed to HttpResponseErrorActivity as ERROR_MSG, and this activity is
                    // not finished.
                    if (response.body().isMaintainanceMode()) {
                        Utils.showToast(context, response.body().getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", response.body().getMessage());
                        startActivity(intent);
                    } else {
                        if (isSuccess) {
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                            User user = loginResponse.getUser();
                            sessionManager.setLoginStatus(true);
                            sessionManager.setLoggedInUserProfile(user);
                            // The stored token is the one inside the returned user, not the one
                            // that was sent.
                            sessionManager.setSessionToken(user.getSessionToken());
                            Intent intent = new Intent(activity, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity
                            // becomes its root and back cannot return here. finish also closes
                            // this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // A failed verification keeps the user on the form and shows only the
                            // server's message.
                            Utils.showToast(activity, message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }
        });
    }

    public void callResendOTPApi(String sessionToken) {

        // The same token rules apply as for verify. The field is used, so it may already be the
        // token from a mobile update.
        apiService.resendOTP(sessionToken, "android").enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    ResendOTPResponse resendOTPResponse = response.body();
                    boolean isSuccess = resendOTPResponse.isSuccess();
                    String message = resendOTPResponse.getMessage();
                    if (response.body().isMaintainanceMode()) {
                        Utils.showToast(context, response.body().getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", response.body().getMessage());
                        startActivity(intent);
                    } else {
                        // The message is shown whether or not the resend succeeded, because the
                        // success flag is not consulted.
                        Utils.showToast(activity, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }
        });
    }

    /**
     * The countryCode parameter shadows the field of the same name. onClick passes the field,
     * which it has checked is neither null nor "0".
     */
    public void callUpdateMobileApi(String updatedMobileNumber, String countryCode) {

        apiService.updateMobileNumber(sessionToken, updatedMobileNumber, countryCode, "android").enqueue(new Callback<UpdateMobileResponse>() {
            @Override
            public void onResponse(Call<UpdateMobileResponse> call, Response<UpdateMobileResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    UpdateMobileResponse updateMobileResponse = response.body();
                    boolean isSuccess = updateMobileResponse.getSuccess();
                    String message = updateMobileResponse.getMessage();
                    if (response.body().isMaintainanceMode()) {
                        Utils.showToast(context, response.body().getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", response.body().getMessage());
                        startActivity(intent);
                    } else {
                        if (isSuccess) {
                            boolean registerSuccess = updateMobileResponse.getData().isRegisterSuccessfully();
                            // The token is replaced before branching. The direct sign-in below and
                            // any later verify or resend then all use the server's new token.
                            sessionToken = updateMobileResponse.getData().getSessionToken();

                            // Registration done here signs the user in without an OTP step. It
                            // saves only the login status and token, not a user profile, and then
                            // clears the task into MainActivity.
                            if (registerSuccess) {

                                FirebaseMessaging.getInstance().subscribeToTopic("global");
                                sessionManager.setLoginStatus(true);
                                sessionManager.setSessionToken(sessionToken);
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                // Otherwise the screen flips to the OTP form, showing the masked
                                // number the server returned.
                                changeMobileContainer.setVisibility(View.GONE);
                                otpContainer.setVisibility(View.VISIBLE);

                                String displayMobileNumber = updateMobileResponse.getData().getDisplayMobileNumber();

                                displayMobileText.setText("OTP has been sent to " + displayMobileNumber);
                            }
                        }
                        // The server message is toasted on every non-maintenance outcome. This
                        // includes a failed update and a sign-in that has just started
                        // MainActivity.
                        Utils.showToast(activity, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateMobileResponse> call, Throwable t) {
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }
        });
    }

    /**
     * Runs once from onCreate after the dialog is shown. Its callback fills the spinner and picks
     * a default row.
     */
    public void callGetCountryCodeApi() {

        apiService.getCountryCodes("android").enqueue(new Callback<CountryCodesResponse>() {
            @Override
            public void onResponse(Call<CountryCodesResponse> call, Response<CountryCodesResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    CountryCodesResponse countryCodesResponse = response.body();
                    boolean isSuccess = countryCodesResponse.getSuccess();
                    String message = countryCodesResponse.getMessage();
                    if (response.body().isMaintainanceMode()) {
                        Utils.showToast(context, response.body().getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", response.body().getMessage());
                        startActivity(intent);
                    } else {
                        if (isSuccess) {
                            countryCodes = new ArrayList<>();
                            // The server's list is used as is, and the placeholder row is inserted
                            // into it at index 0.
                            countryCodes = countryCodesResponse.getCountryCodeList();
                            CountryCode code = new CountryCode();
                            code.setCountryCode("0");
                            code.setCountryName("Select Country");
                            // The placeholder's code "0" is the value onClick rejects with "Select
                            // Country Code".
                            countryCodes.add(0, code);

                            countryAdapter = new CountryAdapter(context, R.layout.country_list, R.id.tv_country_name, countryCodes);
                            countrySpinner.setAdapter(countryAdapter);
                            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i maps straight into countryCodes, because the
                                    // adapter was built from that same list.
                                    String code = countryCodes.get(i).getCountryCode();
                                    countryCode = code;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            // Selects the first row whose code is "91", ignoring case. For
                            // example, a server list of codes 1, 44, 91 becomes 0, 1, 44, 91, so
                            // index 3 is selected and the listener sets countryCode to "91". If no
                            // row matches, the spinner stays on the placeholder.
                            for (int i = 0; i < countryAdapter.getCount(); i++) {
                                boolean isDefaultCountry = countryCodes.get(i).getCountryCode().equalsIgnoreCase("91");

                                if (isDefaultCountry) {
                                    countrySpinner.setSelection(i);
                                    break;
                                }
                            }

                        } else {
                            // On an unsuccessful result the spinner gets no adapter, so
                            // countryCode stays null.
                            Utils.showToast(activity, message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryCodesResponse> call, Throwable t) {
                // A network failure only closes the dialog and toasts the exception message. The
                // country list is not retried.
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }
        });
    }
}
