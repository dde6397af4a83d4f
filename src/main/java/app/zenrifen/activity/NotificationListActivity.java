/*
 * Lists the user's notifications. onCreate builds the Retrofit service and sets up the action bar,
 * SessionManager, views and a vertical recycler. It then checks connectivity: online, it shows a
 * progress dialog and queues getAllNotification with the stored session token, passing this
 * activity to NotificationListCallback. Offline, it shows a "No Internet" snackbar whose Retry
 * action is a NotificationRetryListener built from this activity and that snackbar. The up arrow
 * acts as back.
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
import app.zenrifen.adapter.AllNotificationAdapter;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import callback.app.activity.NotificationRetryListener;
import callback.app.activity.NotificationListCallback;

import com.google.android.material.snackbar.Snackbar;

public class NotificationListActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public AllNotificationAdapter adapter;
    public RecyclerView notificationList;
    public RelativeLayout layout;

    public Utils utils = new Utils();
    /**
     * Created in onCreate from the activity. It supplies the session token only on the online
     * path.
     */
    public SessionManager sessionManager;

    // Retrofit
    public ApiInterface apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        activity = this;
        context = this;

        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notification");
        }

        sessionManager = new SessionManager(activity);
        layout = findViewById(R.id.relative_layout);
        notificationList = findViewById(R.id.recyclerView_notification);
        // The layout manager stacks items top to bottom, not reversed. It is local here because
        // nothing else in the class needs it.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        notificationList.setHasFixedSize(true);
        notificationList.setLayoutManager(layoutManager);
        notificationList.setAdapter(adapter);

        // The token is read only when a request is actually sent. The dialog is shown right before
        // queueing the request, so the offline path never opens it.
        if (InternetDetector.getInstance(this).isConnected()) {
            String sessionToken = sessionManager.getSessionToken();
            utils.showProgressDialog(activity);
            apiService.getAllNotification(sessionToken).enqueue(new NotificationListCallback(NotificationListActivity.this));
        } else {
            // Anchored to the RelativeLayout found above, so that lookup must come first.
            final Snackbar snackbar = Snackbar.make(layout, "No Internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));
            // The retry listener gets both the activity and this snackbar instance, so the retry
            // action has the screen and the bar it was shown on.
            snackbar.setAction("Retry", new NotificationRetryListener(NotificationListActivity.this, snackbar)).setActionTextColor(ContextCompat.getColor(this, R.color.white));
            snackbar.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is treated like the back button and consumed with true. Other items go to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
