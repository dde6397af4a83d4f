/*
 * Handles the profile reply for the history screen. The progress dialog closes first, and then the
 * body is sorted into maintenance, success or refusal. On success, the plan title picks which
 * views are shown: the current-plan container, or the no-plan text with its Subscribe button.
 * Refusals and network failures only pass the message to a toast.
 */
package app.zenrifen.handlers;

import android.content.Intent;
import android.view.View;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.SubScriptionHistoryActivity;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.common.Utils;
import app.zenrifen.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the user's current plan on the history screen, or "no plan" with Subscribe. */
public class ProfileDetailCallback implements Callback<LoginResponse> {

    public SubScriptionHistoryActivity activity;

    public ProfileDetailCallback(SubScriptionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Dismissed before any checks so the dialog closes on every reply; an HTTP error or empty
        // body then does nothing further.
        activity.utils.dismissDialog();
        if (response != null && response.isSuccessful() && response.body() != null) {
            LoginResponse body = response.body();
            // Maintenance is checked before success, so a maintenance reply opens the error screen
            // with its message under ERROR_MSG even if it also reports success.
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, body.getMessage());
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", body.getMessage());
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                User user = body.getUser();
                String planTitle = user == null ? null : user.getPlanTitle();
                // A null user, a null title and an empty title all count as no plan; e.g.
                // plan_title "" takes the else branch.
                if (planTitle != null && !planTitle.isEmpty()) {
                    activity.containerCurrentPlan.setVisibility(View.VISIBLE);
                    activity.txtPlanTitle.setText(planTitle);
                    activity.txtExpiryDate.setText("Expires on " + user.getPlanExpiryDate());
                    activity.txtNoPlan.setVisibility(View.GONE);
                    activity.btnSubscribe.setVisibility(View.GONE);
                } else {
                    activity.containerCurrentPlan.setVisibility(View.GONE);
                    activity.txtNoPlan.setText("You have no active plan");
                    activity.txtNoPlan.setVisibility(View.VISIBLE);
                    activity.btnSubscribe.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.showToast(activity, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }
}
