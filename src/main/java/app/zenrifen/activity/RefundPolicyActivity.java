/*
 * Fetches the "refund_policy" option from the API for display in a text view. When the device is
 * online, it shows a progress dialog and queues getOptionValue, handing this activity to
 * RefundPolicyCallback. Offline it shows a "No Internet" bar whose Retry action is a
 * RefundPolicyRetryListener built from the activity and the bar.
 */
package app.zenrifen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;

import app.zenrifen.callback.RefundPolicyCallback;
import app.zenrifen.callback.RefundPolicyRetryListener;

import com.google.android.material.snackbar.Snackbar;

public class RefundPolicyActivity extends AppCompatActivity {
    public RelativeLayout rootLayout;
    public TextView policyTextView;
    public Utils utils = new Utils();
    public Context context;
    public ApiInterface apiInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_policy);

        context = this;
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

        rootLayout = findViewById(R.id.relative_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Refund Policy");
        }

        if (InternetDetector.getInstance(this).isConnected()) {
            // The dialog opens before the call is queued, and nothing in this class closes it.
            utils.showProgressDialog(RefundPolicyActivity.this);
            apiInterface.getOptionValue("refund_policy").enqueue(new RefundPolicyCallback(RefundPolicyActivity.this));
        } else {
            final Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(
                    ContextCompat.getColor(this, R.color.SnackBarError)
            );
            snackbar.setAction("Retry", new RefundPolicyRetryListener(RefundPolicyActivity.this, snackbar)).setActionTextColor(
                    ContextCompat.getColor(this, R.color.white)
            );
            snackbar.show();
        }

        // The text view is looked up only after the request is queued, so the field is null until
        // this line runs.
        policyTextView = findViewById(R.id.tv_refund_policy);

    }

    /**
     * The up arrow acts as the back button, and other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
