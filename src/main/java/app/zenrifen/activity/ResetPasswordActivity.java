/*
 * Shows the reset form for the address that arrives in the "forgot_email" extra. The form has the
 * security code, the new password and its confirmation. onCreate fills the public fields and then
 * gives the whole activity to ChangePasswordClickListener, which handles the button. Nothing is
 * checked or sent in this class itself. forgotEmail is null when the caller did not supply the
 * extra.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.zenrifen.R;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.Utils;

import app.zenrifen.handlers.ChangePasswordClickListener;

/**
 * Screen for entering the emailed security code and a new password. Its fields are public because
 * the activity itself is handed to ChangePasswordClickListener.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public ApiInterface apiService;
    public Utils utils = new Utils();
    public CoordinatorLayout rootLayout;
    public EditText edtSecurityCode, edtNewPassword, edtConfirmPassword;
    public String forgotEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        activity = this;
        context = this;
        // Built from the context assigned just above, so context must be set before this line.
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        // The action bar can be absent for some themes, so each call on it is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Reset Password");
        }

        //Getting intent extra value check from forgot password screen
        forgotEmail = getIntent().getStringExtra("forgot_email");

        // These lookups run before the listener is attached below, so every public view field is
        // filled before any click can reach it.
        rootLayout = findViewById(R.id.relative_layout);
        edtSecurityCode = findViewById(R.id.edt_security_code);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        Button btnChangePassword = findViewById(R.id.btn_change_password);

        // The listener receives the activity itself rather than single values, so it sees the
        // fields as they stand when the button is pressed.
        btnChangePassword.setOnClickListener(new ChangePasswordClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow enabled above is treated as a back press, and true is returned so the
            // selection counts as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
