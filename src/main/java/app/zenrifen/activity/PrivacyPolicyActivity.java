/*
 * Shows the privacy policy. onCreate builds the Retrofit service, sets the action bar title and up
 * arrow, and looks up the root layout. Online, it shows a progress dialog and requests the option
 * value privacy_policy through a PrivacyPolicyCallback that is given this activity. Offline, it
 * shows a "No Internet" snackbar whose Retry action is a PrivacyRetryListener built from this
 * activity and that snackbar. The up arrow acts as back.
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

import callback.app.activity.PrivacyRetryListener;
import callback.app.activity.PrivacyPolicyCallback;

import com.google.android.material.snackbar.Snackbar;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public Context context;
    public TextView policyText;
    public RelativeLayout layout;
    /**
     * A per-activity Utils instance. It opens the progress dialog before the policy request.
     */
    public Utils utils = new Utils();

    // Retrofit
    public ApiInterface apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        context = this;

        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Privacy Policy");
        }

        // Looked up before the connectivity check, because the offline snackbar is anchored to it.
        layout = findViewById(R.id.relative_layout);

        if (InternetDetector.getInstance(this).isConnected()) {
            utils.showProgressDialog(this);
            // The policy is fetched as the option value keyed privacy_policy. The callback is
            // handed this activity rather than the text view.
            apiService.getOptionValue("privacy_policy").enqueue(new PrivacyPolicyCallback(PrivacyPolicyActivity.this));
            // policyText is assigned only on this online path, after the request has been queued.
            // Offline it stays null.
            policyText = findViewById(R.id.tv_privacy_policy);
        } else {
            final Snackbar snackbar = Snackbar.make(layout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));
            // The retry listener gets the activity and this snackbar instance.
            snackbar.setAction("Retry", new PrivacyRetryListener(PrivacyPolicyActivity.this, snackbar)).setActionTextColor(ContextCompat.getColor(this, R.color.white));
            snackbar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is treated as back and consumed with true. Other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
