/*
 * Serves two roles on the plans screen: it is the Retrofit callback for the plan list and the
 * adapter's row-click listener. The list reply stores the plans in this object and builds a
 * SubscriptionAdapter with this as listener, so a tap indexes into the same list the adapter
 * shows. A tap saves the plan id on the activity and requests a payment request for it. On success
 * it hands the returned id to the activity's startPayment. Maintenance replies from either call go
 * through showMaintenance.
 */
package app.zenrifen.handlers;

import android.content.Intent;
import android.widget.RelativeLayout;

import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.SubscriptionActivity;
import app.zenrifen.adapter.SubscriptionAdapter;
import app.zenrifen.apiresponse.PaymentRequestResponse;
import app.zenrifen.apiresponse.SubscriptionPlanResponse;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the plans (with discounted prices after a coupon) and, on a plan tap, asks the server for
 * a payment request and starts the payment.
 */
public class SubscriptionPlanCallback implements Callback<SubscriptionPlanResponse>, SubscriptionAdapter.onItemClickListner {

    public SubscriptionActivity activity;
    /**
     * Passed to the adapter; true when the list comes from a coupon redeem, false for the plain
     * plan list.
     */
    public boolean showDiscount = false;
    /**
     * Starts empty, so a success reply without data still builds an adapter with no rows; each
     * reply with data replaces the list and does not merge with it.
     */
    public List<SubscriptionPlanResponse.SubscriptionPlan> plans = new ArrayList<>();

    /**
     * Plain plan list without discounted prices.
     */
    public SubscriptionPlanCallback(SubscriptionActivity activity) {
        this(activity, false);
    }

    public SubscriptionPlanCallback(SubscriptionActivity activity, boolean showDiscount) {
        this.activity = activity;
        this.showDiscount = showDiscount;
    }

    @Override
    public void onResponse(Call<SubscriptionPlanResponse> call, Response<SubscriptionPlanResponse> response) {
        activity.utils.dismissDialog();
        if (response != null && response.isSuccessful() && response.body() != null) {
            SubscriptionPlanResponse body = response.body();
            if (body.isMaintainanceMode()) {
                showMaintenance(body.getMessage());
            } else if (body.isSuccess()) {
                // When data is null the previous plans are kept, so the adapter is rebuilt over
                // whatever this callback last held.
                if (body.getData() != null) {
                    plans = body.getData();
                }
                activity.adapter = new SubscriptionAdapter(activity, plans, showDiscount, this);
                activity.subscriptionList.setAdapter(activity.adapter);
            } else {
                Utils.showToast(activity, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<SubscriptionPlanResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }

    @Override
    public void onItemClick(int position, RelativeLayout rl_row) {
        // The position comes from the adapter built over this same list, so it indexes the plans
        // that adapter displays.
        SubscriptionPlanResponse.SubscriptionPlan plan = plans.get(position);
        // planId is stored before the connectivity check, so it is set on the activity even when
        // the device is offline.
        activity.planId = plan.getId();

        if (InternetDetector.getInstance(activity).isConnected()) {
            activity.utils.showProgressDialog(activity);
            // A null movieId leaves the movie_id field out of the request.
            activity.apiService.createPaymentRequest(activity.sessionToken, activity.planId, activity.movieId, "android")
                    .enqueue(new Callback<PaymentRequestResponse>() {

                        @Override
                        public void onResponse(Call<PaymentRequestResponse> call, Response<PaymentRequestResponse> response) {
                            activity.utils.dismissDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                PaymentRequestResponse body = response.body();
                                if (body.isMaintainanceMode()) {
                                    showMaintenance(body.getMessage());
                                } else if (body.isSuccess()) {
                                    // The id is kept on the activity's field as well as passed to
                                    // startPayment.
                                    activity.paymentRequestId = body.getPaymentRequestId();
                                    activity.startPayment(activity.paymentRequestId);
                                } else {
                                    Utils.showToast(activity, body.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PaymentRequestResponse> call, Throwable t) {
                            activity.utils.dismissDialog();
                            Utils.showToast(activity, t.getMessage());
                        }
                    });
        } else {
            activity.showNoInternetSnackbar();
        }
    }

    public void showMaintenance(String message) {
        Utils.showToast(activity, message);
        Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
        intent.putExtra("ERROR_MSG", message);
        activity.startActivity(intent);
    }
}
