/*
 * Handles the change password button by reading three inputs and validating them in a fixed order.
 * When online it sends set_password with the forgot-password e-mail held by the activity. On the
 * reply, success toasts, opens LoginActivity and finishes the reset screen; maintenance opens
 * HttpResponseErrorActivity; other replies only toast. When offline it shows a "No Internet"
 * snackbar with a Retry action.
 */
package app.zenrifen.handlers;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.LoginActivity;
import app.zenrifen.activity.ResetPasswordActivity;
import app.zenrifen.apiresponse.ResendOTPResponse;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;
import app.zenrifen.util.text.InputTextReader;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Change password on the reset screen: checks the security code and the new password, then sets
 * it on the server for the e-mail that asked for the code, and opens LoginActivity.
 */
public class ChangePasswordClickListener implements View.OnClickListener {

    public ResetPasswordActivity activity;

    public ChangePasswordClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        String code = InputTextReader.read(activity.edtSecurityCode);
        String newPassword = InputTextReader.read(activity.edtNewPassword);
        String confirmPassword = InputTextReader.read(activity.edtConfirmPassword);

        // Only the first failed check is shown.
        if (code.isEmpty()) {
            Utils.showToast(activity, "Enter Security Code");
        } else if (newPassword.isEmpty()) {
            Utils.showToast(activity, "Enter New Password");
        } else if (newPassword.length() < 6) {
            Utils.showToast(activity, "Password Must be 6 Character");
        } else if (confirmPassword.isEmpty()) {
            Utils.showToast(activity, "Enter Confirm Password");
        } else if (!newPassword.equals(confirmPassword)) {
            Utils.showToast(activity, "Password and Confirm Password Must be Same");
        } else if (InternetDetector.getInstance(activity).isConnected()) {
            // The dialog is built on activity.activity, while the toasts and intents below use the
            // reset activity itself.
            activity.utils.showProgressDialog(activity.activity);
            // The server's set_password also serves the reset.
            activity.apiService.setPassword(activity.forgotEmail, code, newPassword, confirmPassword, "android")
                    .enqueue(new Callback<ResendOTPResponse>() {
                        @Override
                        public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                            activity.utils.dismissDialog();
                            // An HTTP error or empty body closes the dialog without any message.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                ResendOTPResponse body = response.body();
                                if (body.isMaintainanceMode()) {
                                    Utils.showToast(activity, body.getMessage());
                                    Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                                    intent.putExtra("ERROR_MSG", body.getMessage());
                                    activity.startActivity(intent);
                                } else if (body.isSuccess()) {
                                    Utils.showToast(activity, body.getMessage());
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                    // Finishing removes the reset screen, so going back from the
                                    // login screen does not return to it.
                                    activity.finish();
                                } else {
                                    Utils.showToast(activity, body.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                            // No reply arrived: close the dialog and show the exception's text.
                            activity.utils.dismissDialog();
                            Utils.showToast(activity, t.getMessage());
                        }
                    });
        } else {
            // Retry runs this click again, checks included.
            final Snackbar snackbar = Snackbar.make(activity.rootLayout, "No Internet", Snackbar.LENGTH_LONG);
            // The snackbar's background takes the SnackBarError color from resources.
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.SnackBarError));
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    // Calls the outer listener's onClick with the original view, so the fields are
                    // read again as they are at that moment.
                    ChangePasswordClickListener.this.onClick(v);
                }
            }).setActionTextColor(ContextCompat.getColor(activity, R.color.white));
            snackbar.show();
        }
    }
}
