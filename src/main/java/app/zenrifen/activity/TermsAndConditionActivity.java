/*
 * Shows the terms and conditions text, which it loads from the server as the option value
 * "terms_and_conditions". When online, onCreate shows a progress dialog and enqueues the request
 * with TermsOptionCallback, which receives this activity. When offline, it shows a red snackbar
 * whose Retry action goes to TermsRetryListener together with the snackbar. The text view is held
 * in a public field so that code outside this class can reach it through the activity.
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

import app.zenrifen.handlers.TermsRetryListener;
import app.zenrifen.handlers.TermsOptionCallback;

import com.google.android.material.snackbar.Snackbar;

public class TermsAndConditionActivity extends AppCompatActivity {

    public Context context;
    public ApiInterface apiService;
    public Utils utils = new Utils();
    public RelativeLayout rootLayout;
    public TextView tvTermsCondition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);

        context = this;
        // context is assigned first because ApiClient.getClient needs it.
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Terms and Conditions");
        }

        rootLayout = findViewById(R.id.relative_layout);

        // Connectivity is checked once. Any later attempt goes through the snackbar's retry
        // listener.
        if (InternetDetector.getInstance(this).isConnected()) {

            // The dialog appears before the request, and the request's result is handled in the
            // callback.
            utils.showProgressDialog(this);

            // The key names which server option to return. The screen shows that option's value.
            apiService.getOptionValue("terms_and_conditions").enqueue(new TermsOptionCallback(TermsAndConditionActivity.this));
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));
            snackbar.setAction("Retry", new TermsRetryListener(TermsAndConditionActivity.this, snackbar))
                    .setActionTextColor(ContextCompat.getColor(this, R.color.white));
            snackbar.show();
        }

        // This lookup comes after enqueue but still within onCreate. Retrofit delivers enqueue
        // results later on the main thread, so the field is set before any response is handled.
        tvTermsCondition = findViewById(R.id.tv_terms_condition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled above is mapped to back, and the event is consumed.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
