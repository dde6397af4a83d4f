/*
 * Sets a password for the email passed in the "Email" extra, using a security code and a confirmed
 * password. The button handler runs a fixed chain of checks, and the first failing check shows a
 * toast and stops. When all checks pass and the device is online, it shows a progress dialog and
 * enqueues setPassword with SetPasswordCallback. When offline, it shows a red snackbar whose Retry
 * action goes to SetPasswordRetryListener. Both handlers receive this activity and use its public
 * fields.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;

import app.zenrifen.handlers.SetPasswordRetryListener;
import app.zenrifen.handlers.SetPasswordCallback;

import app.zenrifen.util.text.InputTextReader;

import com.google.android.material.snackbar.Snackbar;

public class SetPasswordActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public ApiInterface apiService;
    public Utils utils = new Utils();
    public CoordinatorLayout rootLayout;
    public EditText edtConfirmPassword, edtPassword, edtSecurityCode;
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        // context must exist before ApiClient.getClient is called on the next line.
        context = this;
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        Button btnSetPassword = findViewById(R.id.btn_set_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        edtPassword = findViewById(R.id.edt_password);
        edtSecurityCode = findViewById(R.id.edt_security_code);

        // The click handler passes activity to its toasts and the dialog, so it has to be set
        // before the button can be pressed.
        activity = this;
        rootLayout = findViewById(R.id.relative_layout);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Set Password");
        }

        // getExtras is null when the intent carries no extras. In that case email stays null and
        // is still sent with the request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            email = extras.getString("Email");
        }

        btnSetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The order of the checks decides which message appears. For example, an empty
                // code plus a 3-character password shows only "Enter Security Code". The length
                // check counts trimmed text, so " abcde " has 5 characters and fails the
                // 6-character minimum.
                if (TextUtils.isEmpty(edtSecurityCode.getText().toString().trim()))
                    utils.showToast(activity, "Enter Security Code");

                else if (TextUtils.isEmpty(edtPassword.getText().toString().trim()))
                    utils.showToast(activity, "Enter Password");

                else if (edtPassword.getText().toString().trim().length() < 6)
                    utils.showToast(activity, "Password Must be 6 Character");

                else if (TextUtils.isEmpty(edtConfirmPassword.getText().toString().trim()))
                    utils.showToast(activity, "Enter Confirm Password");

                else if (!InputTextReader.read(edtPassword).equals(edtConfirmPassword.getText().toString().trim()))
                    utils.showToast(activity, "Password and Confirm Password Must be Same");

                else if (InternetDetector.getInstance(activity).isConnected()) {

                    // The dialog is shown before the request starts. enqueue returns at once and
                    // the response arrives later in the callback.
                    utils.showProgressDialog(activity);

                    // Sends the email, the code, the password, the confirmation and the platform
                    // tag "android".
                    apiService.setPassword(email, InputTextReader.read(edtSecurityCode), InputTextReader.read(edtPassword), InputTextReader.read(edtConfirmPassword), "android").enqueue(new SetPasswordCallback(SetPasswordActivity.this));
                } else {
                    // Offline branch: nothing is sent, and the snackbar gives the user a way to
                    // retry.
                    Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.SnackBarError));
                    // The retry listener gets both the activity and this snackbar, so it can act
                    // on both.
                    snackbar.setAction("Retry", new SetPasswordRetryListener(SetPasswordActivity.this, snackbar))
                            .setActionTextColor(ContextCompat.getColor(activity, R.color.white));
                    snackbar.show();
                }
            }

        });
    }

    /**
     * The home item enabled in onCreate is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
