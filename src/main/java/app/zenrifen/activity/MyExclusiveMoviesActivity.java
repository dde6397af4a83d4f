/*
 * Shows the signed-in user's exclusive movies in a vertical list. onCreate builds the Retrofit
 * service, reads the saved session token, looks up the views and sets up the recycler and action
 * bar. If a connection is detected, it shows a progress dialog and queues getMyExclusiveMovies
 * with a MyExclusiveMoviesCallback that is handed this activity. Otherwise it shows a dismissible
 * "No Internet" snackbar and sends no request. The fields are public, so code that holds the
 * activity, such as that callback, can read them.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.MyExclusiveHistoryAdapter;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import callback.app.activity.MyExclusiveMoviesCallback;

import com.google.android.material.snackbar.Snackbar;

public class MyExclusiveMoviesActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public Utils utils = new Utils();

    public RecyclerView movieRecycler;
    public LinearLayout container;
    public TextView noDataText;
    public RecyclerView.LayoutManager layoutManager;
    public MyExclusiveHistoryAdapter adapter;

    public ApiInterface apiService;
    /**
     * Starts empty and is replaced in onCreate by whatever SessionManager has stored. It is then
     * sent as the first argument of the movies request.
     */
    public String sessionToken = "";


    /**
     * The snackbar is anchored to container, so this may only run after onCreate has looked that
     * view up. The CLOSE action just dismisses it early and offers no retry.
     */
    public final void showNoInternetSnackbar() {
        final Snackbar snackbar = Snackbar.make(container, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.SnackBarError));
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).setActionTextColor(ContextCompat.getColor(context, R.color.white));

        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exclusive_movies);

        activity = this;
        context = this;

        // The service and token are both set before the request below, which needs them.
        apiService = ApiClient.getClient(context).create(ApiInterface.class);
        sessionToken = new SessionManager(context).getSessionToken();

        container = findViewById(R.id.main_container);
        noDataText = findViewById(R.id.tv_no_data);

        movieRecycler = findViewById(R.id.rv_exclusive_movies);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Tells RecyclerView that adapter changes will not change the recycler's own size, so it
        // can skip a full relayout.
        movieRecycler.setHasFixedSize(true);
        movieRecycler.setLayoutManager(layoutManager);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Exclusive Movies");
        }

        // The dialog is shown only on the online path, just before the request is queued. The
        // offline path shows the snackbar and never loads the list.
        if (InternetDetector.getInstance(context).isConnected()) {
            utils.showProgressDialog(activity);
            apiService.getMyExclusiveMovies(sessionToken, "android").enqueue(new MyExclusiveMoviesCallback(MyExclusiveMoviesActivity.this));
        } else {
            showNoInternetSnackbar();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow arrives as android.R.id.home. It is handled like the back
        // button and consumed by returning true; any other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
