/*
 * Shows the user's current plan and a scrolling list of past subscriptions, and has a button to
 * subscribe. onCreate reads the session token and prepares the vertical list. If the device is
 * online, it enqueues two requests with that token: profile detail with ProfileDetailCallback and
 * subscription history with SubscriptionHistoryCallback. Both run at the same time, so either
 * response can arrive first. Each callback is given this activity and works through its public
 * view, list and adapter fields. When offline, a snackbar with a CLOSE action appears and no
 * request is retried here.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.SubscriptionHistoryAdapter;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import app.zenrifen.handlers.SubscribeClickListener;
import app.zenrifen.handlers.CloseSnackbarListener;
import app.zenrifen.handlers.SubscriptionHistoryCallback;
import app.zenrifen.handlers.ProfileDetailCallback;

import com.google.android.material.snackbar.Snackbar;

public class SubScriptionHistoryActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public ApiInterface apiService;
    public Utils utils = new Utils();
    /**
     * Stays empty until SessionManager supplies the token in onCreate.
     */
    public String sessionToken = "";
    public SubscriptionHistoryAdapter adapter;
    public RecyclerView subscriptionList;
    public LinearLayout rootLayout;
    public RecyclerView.LayoutManager layoutManager;
    public TextView txtPlanTitle, txtExpiryDate, txtNoPlan;
    public Button btnSubscribe;
    public LinearLayout containerCurrentPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_scription_history);

        activity = this;
        context = this;
        apiService = ApiClient.getClient(context).create(ApiInterface.class);
        // The token is read once, so both requests below use the same value.
        sessionToken = new SessionManager(activity).getSessionToken();
        subscriptionList = findViewById(R.id.recyclerView_subscription);
        // Vertical and not reversed, so the first history entry is shown at the top.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size,
        // which saves a layout pass on updates.
        subscriptionList.setHasFixedSize(true);
        subscriptionList.setLayoutManager(layoutManager);

        rootLayout = findViewById(R.id.relative_layout);

        btnSubscribe = findViewById(R.id.btn_subscribe);
        txtPlanTitle = findViewById(R.id.tv_plan_title);
        txtExpiryDate = findViewById(R.id.tv_expiry_date);

        // These are looked up before any request starts, so they are set before either callback
        // can run.
        containerCurrentPlan = findViewById(R.id.container_current_plan);
        txtNoPlan = findViewById(R.id.tv_no_plan);

        // The listener receives the activity, not a copy of its state.
        btnSubscribe.setOnClickListener(new SubscribeClickListener(SubScriptionHistoryActivity.this));

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Subscriptions History");
        }

        // Connectivity is checked only here, at creation.
        if (InternetDetector.getInstance(context).isConnected()) {

            // One progress dialog is shown for both requests.
            utils.showProgressDialog(activity);
            apiService.getProfileDetail(sessionToken, "android").enqueue(new ProfileDetailCallback(SubScriptionHistoryActivity.this));
            // Enqueued right after the profile call without waiting for it, so the history may
            // come back first.
            apiService.getSubscriptionHistory(sessionToken, "android").enqueue(new SubscriptionHistoryCallback(SubScriptionHistoryActivity.this));
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.SnackBarError));
            // The CLOSE action goes to CloseSnackbarListener, which receives the activity and this
            // snackbar.
            snackbar.setAction("CLOSE", new CloseSnackbarListener(SubScriptionHistoryActivity.this, snackbar))
                    .setActionTextColor(ContextCompat.getColor(context, R.color.white));
            snackbar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled above acts as back and the event is consumed.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
