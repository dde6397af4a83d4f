/*
 * Sells subscription plans through the Instamojo payment library and reports each payment outcome
 * to the server. onCreate secures the window, reads the optional movie id and the session token,
 * and sets up the list and coupon button. If online, it enqueues getSubscriptionPlan with
 * SubscriptionPlanCallback. startPayment opens Instamojo for a request id, and Instamojo calls
 * back failure, completion or cancellation. Each of those callbacks replaces the shared
 * transaction field with a new analytics event, fills it in and calls sendPaymentCallback. That
 * method's response then commits whichever event was set last, and on success it opens
 * MainActivity.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.SubscriptionAdapter;
import app.zenrifen.apiresponse.GetPaymentBackResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.Constants;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import app.zenrifen.handlers.RedeemCouponClickListener;
import app.zenrifen.handlers.SubscriptionPlanCallback;

import com.ads.agile.AgileTransaction;
import com.google.android.material.snackbar.Snackbar;
import com.instamojo.android.Instamojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends AppCompatActivity implements Instamojo.InstamojoPaymentCallback {

    public Activity activity;
    public Context context;
    public ApiInterface apiService;
    public Utils utils = new Utils();
    public RecyclerView subscriptionList;
    public SubscriptionAdapter adapter;
    public String sessionToken = "";
    public EditText edtCouponCode;
    /**
     * onInstamojoPaymentComplete sends this field, not an argument, so it must hold the request id
     * by then. startPayment does not store its parameter here.
     */
    public String paymentRequestId = "";
    public LinearLayout linearLayoutCouponCode, seperator;
    public RelativeLayout rootLayout;
    /**
     * Stays 0 in this class; any other value has to come from elsewhere.
     */
    public long planId = 0;
    public SessionManager sessionManager;
    public AgileTransaction transaction;
    public String movieId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Removing SS
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // FLAG_SECURE is already applied above, so the screen cannot be captured and is hidden in
        // the recent-apps preview.
        setContentView(R.layout.activity_subscription);

        activity = this;
        context = this;
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        // A default event, so transaction is never null. Each payment outcome replaces it before a
        // callback is sent.
        transaction = new AgileTransaction(getApplicationContext(), SubscriptionActivity.this, "Transaction");

        // getStringExtra returns null when the extra is absent, replacing the "0" default.
        // onBackPressed checks for both null and "0".
        movieId = getIntent().getStringExtra("MOVIE_ID");

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Subscriptions");
        }

        sessionManager = new SessionManager(activity);
        // This token goes with the plan request and every payment report.
        sessionToken = sessionManager.getSessionToken();
        subscriptionList = findViewById(R.id.recyclerView_subscription);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        subscriptionList.setHasFixedSize(true);
        subscriptionList.setLayoutManager(layoutManager);
        subscriptionList.setAdapter(adapter);
        edtCouponCode = findViewById(R.id.edt_coupon_code);
        Button btnRedeemCoupon = findViewById(R.id.btn_redeem_coupon);
        linearLayoutCouponCode = findViewById(R.id.ll_coupon_code);
        seperator = findViewById(R.id.seperator);

        // The coupon listener receives the activity and reads its public fields, such as
        // edtCouponCode.
        btnRedeemCoupon.setOnClickListener(new RedeemCouponClickListener(SubscriptionActivity.this));

        // Instamojo is initialized before any payment can start, with the environment held in
        // Constants.
        Instamojo.getInstance().initialize(this, Constants.INSTAMOJO_ENV);

        rootLayout = findViewById(R.id.relative_layout);

        if (InternetDetector.getInstance(this).isConnected()) {

            // The dialog is shown just before the plan request is enqueued.
            utils.showProgressDialog(activity);

            apiService.getSubscriptionPlan(sessionToken, "android").enqueue(new SubscriptionPlanCallback(SubscriptionActivity.this));
        } else
            showNoInternetSnackbar();
    }

    /**
     * Passes this activity as the Instamojo callback, so the result arrives in one of the three
     * methods below.
     */
    public final void startPayment(String paymentRequestId) {

        Instamojo.getInstance().initiatePayment(activity, paymentRequestId, this);
    }

    @Override
    public void onInitiatePaymentFailure(String reason) {

        Log.e("Payment Failure", reason);

        // Each outcome creates a new transaction under its own name and records the user's full
        // name and movieId. movieId may be null.
        transaction = new AgileTransaction(getApplicationContext(), SubscriptionActivity.this, "TransactionFailure");
        transaction.set("event_transaction_fail", "Transaction Failure");
        transaction.set("user", sessionManager.getLoggedInUserProfile().getFullName());
        transaction.set("movie_id", movieId);

        // A failure to start a payment has no ids, so empty strings are sent with status "fail"
        // and the library's reason.
        String paymentId = "", status = "fail", request = "", orderId = "";

        sendPaymentCallback(request, status, paymentId, orderId, reason);
    }

    @Override
    public void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentId, String status) {
        transaction = new AgileTransaction(getApplicationContext(), SubscriptionActivity.this, "TransactionSuccess");
        transaction.set("event_transaction_success", "Subscription Transaction Success");
        transaction.set("user", sessionManager.getLoggedInUserProfile().getFullName());
        transaction.set("movie_id", movieId);

        // The status comes from Instamojo and transactionID goes in the transaction id slot.
        // orderID is not sent.
        sendPaymentCallback(paymentRequestId, status, paymentId, transactionID, "");
    }

    @Override
    public void onPaymentCancelled() {
        Log.e("Payment cancelled", "Payment Cancelled by User");

        transaction = new AgileTransaction(getApplicationContext(), SubscriptionActivity.this, "TransactionCancelled");
        transaction.set("event_transaction_cancelled", "Transaction Cancelled by User");
        transaction.set("user", sessionManager.getLoggedInUserProfile().getFullName());
        transaction.set("movie_id", movieId);

        // A cancellation reaches the server as status "fail" with the reason "Cancelled by User".
        sendPaymentCallback("", "fail", "", "", "Cancelled by User");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Used when plans cannot be loaded offline. Its Retry action only dismisses the snackbar and
     * sends no new request.
     */
    public final void showNoInternetSnackbar() {

        Snackbar snackbar = Snackbar
                .make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));

        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
    }

    /**
     * super finishes this screen first. Only when movieId is present and not "0" (ignoring case)
     * does the user go to that movie's details. For example, "42" opens details for "42", while
     * null or "0" just goes back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (movieId != null) {
            if (!movieId.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID", movieId);
                startActivity(intent);
                finish();
            }
        }
    }

    public final void sendPaymentCallback(String paymentRequestId, String status, String paymentId, String transactionId, String reason) {

        // Sends the session token, the request id, the status, the payment id, the transaction id,
        // the reason and "android".
        apiService.getPaymentCallBack(sessionToken, paymentRequestId, status, paymentId, transactionId, reason, "android").enqueue(new Callback<GetPaymentBackResponse>() {

            @Override
            public void onResponse(Call<GetPaymentBackResponse> call, Response<GetPaymentBackResponse> response) {

                // With a null or failed response, or an empty body, nothing happens: the
                // transaction is not committed and no toast is shown.
                if (response != null && response.isSuccessful() && response.body() != null) {

                    // Only a successful report commits the event as "Success" and leaves for
                    // MainActivity. A refused report stays on this screen.
                    if (response.body().getSuccess()) {

                        transaction.set("PaymentCallbackApiResponse", "Success");
                        transaction.commitTransaction();
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SubscriptionActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        transaction.set("PaymentCallbackApiResponse", "Failed");
                        transaction.commitTransaction();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPaymentBackResponse> call, Throwable t) {

                // On a network or parse error, the event is still committed, with the error
                // message as its failure reason.
                Utils.showToast(context, t.getMessage());
                transaction.set("PaymentCallbackApiResponse", "onFailure");
                transaction.set("PaymentCallbackApiRespFailReason", t.getMessage());
                transaction.commitTransaction();
            }
        });
    }

}
