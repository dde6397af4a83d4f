/*
 * Checks the typed e-mail, and for login the password, then sends one of two requests whose
 * replies are handled alike: maintenance mode opens the error screen, success moves on, and
 * anything else shows the server's message as a toast. A successful login either opens OTP
 * verification, leaving this screen on the stack, or saves the session and restarts the task at
 * MainActivity. onClick opens the progress dialog just before a request, and each callback closes
 * it before anything else, so a new request path must keep that pairing.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.apiresponse.ResendOTPResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;
import app.zenrifen.model.User;
import app.zenrifen.util.text.InputTextReader;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * E-mail and password login, opened from the register screen. Forgot password asks the server to
 * e-mail a security code and opens ResetPasswordActivity with "forgot_email".
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Context context;
    public ApiInterface apiService;
    public SessionManager sessionManager;
    /**
     * The same instance opens the progress dialog in onClick and closes it in the callbacks, so it
     * must not be replaced while a request is in flight.
     */
    public Utils utils = new Utils();
    public CoordinatorLayout rootLayout;
    public EditText emailEdit, passwordEdit;
    public Button loginButton;
    public TextView forgotPasswordText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        activity = this;
        context = this;
        // Built once per screen; both requests go through this service.
        apiService = ApiClient.getClient(context).create(ApiInterface.class);
        sessionManager = new SessionManager(context);

        // getSupportActionBar returns null when the theme has no action bar, so it is checked
        // before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Login");
        }

        // Anchor for the no-internet snackbar.
        rootLayout = findViewById(R.id.relative_layout);
        emailEdit = findViewById(R.id.edt_email);
        passwordEdit = findViewById(R.id.edt_password);
        loginButton = findViewById(R.id.btn_login);
        forgotPasswordText = findViewById(R.id.tv_forgot_password);

        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The e-mail is read for both buttons because forgot password needs it too; the password
        // is read only for login.
        String email = InputTextReader.read(emailEdit);
        switch (v.getId()) {
            case R.id.btn_login:
                String password = InputTextReader.read(passwordEdit);
                // Checks stop at the first failure and each shows one toast, so with both fields
                // empty the user sees only the e-mail message.
                if (email.isEmpty()) {
                    Utils.showToast(activity, "Email Address is Required");
                } else if (!Utils.isEmailFormatValid(email)) {
                    Utils.showToast(activity, "Email address is not valid");
                } else if (password.isEmpty()) {
                    Utils.showToast(activity, "Enter password");
                } else if (InternetDetector.getInstance(context).isConnected()) {
                    utils.showProgressDialog(activity);
                    callLoginApi(email, password);
                } else {
                    showNoInternetSnackbar();
                }
                break;
            // Forgot password needs only a well-formed e-mail; the password field is ignored.
            case R.id.tv_forgot_password:
                if (email.isEmpty()) {
                    Utils.showToast(activity, "Email Address is Required");
                } else if (!Utils.isEmailFormatValid(email)) {
                    Utils.showToast(activity, "Email address is not valid");
                } else if (InternetDetector.getInstance(context).isConnected()) {
                    utils.showProgressDialog(activity);
                    callForgotPasswordApi(email);
                } else {
                    showNoInternetSnackbar();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the credentials with platform "android"; a reply that is not successful or has no body
     * closes the dialog and shows nothing else.
     */
    public void callLoginApi(String email, String password) {
        apiService.login(email, password, "android").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    // Maintenance mode is checked before success, so it wins even when the reply
                    // also reports success.
                    if (loginResponse.isMaintainanceMode()) {
                        Utils.showToast(context, loginResponse.getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", loginResponse.getMessage());
                        startActivity(intent);
                    } else if (loginResponse.isSuccess()) {
                        User user = loginResponse.getUser();
                        // "0": the mobile number must be verified first; the session is saved
                        // by the OTP screen.
                        if ("0".equalsIgnoreCase(user.getIsOTPDisabled())) {
                            // This screen is not finished here, so back from OTP verification
                            // returns to the login form; the session token travels as an extra
                            // because nothing has been saved yet.
                            Intent in = new Intent(activity, OTPVerificationActivity.class);
                            in.putExtra("display_mobile_number", user.getDisplay_mobile_number());
                            in.putExtra("session_token", user.getSessionToken());
                            startActivity(in);
                        } else {
                            // The topic subscription, login flag, profile and token are all stored
                            // before MainActivity starts, since MainActivity reads the session
                            // token for its first request.
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                            sessionManager.setLoginStatus(true);
                            sessionManager.setLoggedInUserProfile(user);
                            sessionManager.setSessionToken(user.getSessionToken());
                            Intent in = new Intent(activity, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every screen already in the task
                            // before MainActivity starts, so back from it does not return here;
                            // finish() ends this instance as well.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                            finish();
                        }
                    } else {
                        // A reply with success false shows the server's message and leaves the
                        // form as typed.
                        Utils.showToast(activity, loginResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Reached when no reply could be read, such as on a network error; the exception's
                // message becomes the toast.
                utils.dismissDialog();
                Utils.showToast(context, t.getMessage());
            }
        });
    }

    /**
     * The same address the request used is passed on as forgot_email, which is why the parameter
     * is captured by the callback.
     */
    public void callForgotPasswordApi(final String email) {
        apiService.forgotPassword(email, "android").enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                utils.dismissDialog();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    ResendOTPResponse forgotResponse = response.body();
                    if (forgotResponse.isMaintainanceMode()) {
                        Utils.showToast(context, forgotResponse.getMessage());
                        Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                        intent.putExtra("ERROR_MSG", forgotResponse.getMessage());
                        startActivity(intent);
                    } else if (forgotResponse.isSuccess()) {
                        // The server's message is toasted before the reset screen opens, and this
                        // screen stays underneath it.
                        Utils.showToast(activity, forgotResponse.getMessage());
                        Intent intent = new Intent(activity, ResetPasswordActivity.class);
                        intent.putExtra("forgot_email", email);
                        startActivity(intent);
                    } else {
                        Utils.showToast(activity, forgotResponse.getMessage());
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

    public final void showNoInternetSnackbar() {
        // Retry only dismisses the bar; the user taps the action again.
        final Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.SnackBarError));
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }
}
