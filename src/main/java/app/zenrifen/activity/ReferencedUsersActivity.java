/*
 * Shows a vertical list of referenced users fetched for the current session. onCreate sets up the
 * RecyclerView first. When the device is online, it then reads the session token, shows a progress
 * dialog and queues the request, handing this activity to ReferencedUsersCallback. Offline it
 * shows a "No Internet" bar whose Retry action is a ReferencedUsersRetryListener built from the
 * activity and the bar itself.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.ReferencedUserAdapter;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import app.zenrifen.callback.ReferencedUsersCallback;
import app.zenrifen.callback.ReferencedUsersRetryListener;

import com.google.android.material.snackbar.Snackbar;

public class ReferencedUsersActivity extends AppCompatActivity {
    /**
     * These fields are public, and both the callback and the retry listener are handed this
     * activity.
     */
    public RecyclerView referencedUsersList;
    public ReferencedUserAdapter adapter;
    public Utils utils = new Utils();
    public ApiInterface apiInterface;
    public Activity activity;
    public Context context;
    public SessionManager sessionManager;
    public RelativeLayout rootLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referenced_users);

        activity = this;
        context = this;
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

       if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Referenced Users");
        }

        sessionManager = new SessionManager(activity);
        rootLayout = findViewById(R.id.relative_layout);
        referencedUsersList = findViewById(R.id.recyclerView_referenced_user);
        // The list is vertical and not reversed, so the first item sits at the top.
        // setHasFixedSize tells RecyclerView that adapter changes do not change the list's own
        // size, so it can skip a relayout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        referencedUsersList.setHasFixedSize(true);
        referencedUsersList.setLayoutManager(layoutManager);
        referencedUsersList.setAdapter(adapter);

        if (InternetDetector.getInstance(this).isConnected()) {
            // The token is read only when online, just before the request. Unlike the profile
            // screen, an empty token is not checked here and is passed to the request as it is.
            String sessionToken = sessionManager.getSessionToken();
            utils.showProgressDialog(activity);
            apiInterface.getReferencedUser(sessionToken).enqueue(new ReferencedUsersCallback(ReferencedUsersActivity.this));
        } else {
            final Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(
                    ContextCompat.getColor(this, R.color.SnackBarError)
            );
            snackbar.setAction("Retry", new ReferencedUsersRetryListener(ReferencedUsersActivity.this, snackbar)).setActionTextColor(
                    ContextCompat.getColor(this, R.color.white)
            );
            snackbar.show();
        }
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
