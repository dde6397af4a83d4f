/*
 * Each section method first calls enterSection, which records the section title and clears the
 * slider, search box and list, then hands a call and a Reply to request. request shows the
 * progress dialog and enqueues only when connected; the Reply copies the section title when it is
 * created and later fills the views only if that title is still current. The search list is
 * filtered on the device by the text watcher once SearchMovieAdapter exists, and the remaining
 * menu items just start other screens.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.ComingSoonAdapter;
import app.zenrifen.adapter.ExclusiveCategorisedMoviesAdapter;
import app.zenrifen.adapter.ExclusiveSliderAdapter;
import app.zenrifen.adapter.HomeCategorisedMoviesAdapter;
import app.zenrifen.adapter.SearchMovieAdapter;
import app.zenrifen.adapter.SliderAdapter;
import app.zenrifen.apiresponse.BaseResponse;
import app.zenrifen.apiresponse.ComingSoonResponse;
import app.zenrifen.apiresponse.HomeResponse;
import app.zenrifen.apiresponse.SearchMovieResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;

import com.ads.agile.AgileCrashAnalytic.utils.AgileCrashReporterExceptionHandler;
import com.google.android.material.snackbar.Snackbar;
import com.smarteist.autoimageslider.SliderView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's main screen: Home, Exclusive, Coming Soon and Search are sections of this one screen,
 * switched from the options menu; the menu also opens the account and information screens.
 */
public class MainActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    /**
     * One instance shared by every section, so request can close a dialog left open by an earlier
     * section.
     */
    public Utils utils = new Utils();
    public SessionManager sessionManager;
    /**
     * Built once in onCreate and reused by every section's request.
     */
    public ApiInterface apiService;
    public LinearLayout container;
    public SliderView slider;
    public EditText searchEdit;
    public RecyclerView movieRecycler;
    /** Null until the search list has arrived. */
    public SearchMovieAdapter searchAdapter;
    /** The title of the section on screen: "Home", "Exclusive", "Coming Soon" or "Search". */
    public String section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Installed once per process: a second MainActivity must not chain the handler to itself.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof AgileCrashReporterExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new AgileCrashReporterExceptionHandler(this));
        }

        activity = this;
        context = this;
        sessionManager = new SessionManager(context);
        apiService = ApiClient.getClient(context).create(ApiInterface.class);

        container = findViewById(R.id.main_container);
        slider = findViewById(R.id.slider);
        searchEdit = findViewById(R.id.edt_search);
        movieRecycler = findViewById(R.id.recyclerView_movies);
        // One vertical list serves every section; sections swap its adapter, never its layout
        // manager.
        movieRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchAdapter is null outside the search section and until its list arrives, so
                // typing then filters nothing.
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set by SplashActivity when the app was opened from a notification.
        if (getIntent().getStringExtra("fromNotify") != null) {
            // The notification list opens on top while Home still loads underneath it.
            startActivity(new Intent(context, NotificationListActivity.class));
        }

        // Every creation of this screen starts in Home.
        showHome();
    }

    public void showHome() {
        enterSection("Home");
        // Home and Exclusive send the session token; Coming Soon and Search send only the
        // platform.
        request(apiService.getHomeData(sessionManager.getSessionToken(), "android"), new Reply<HomeResponse>() {
            @Override
            public void show(HomeResponse body) {
                slider.setVisibility(View.VISIBLE);
                // A new adapter per reply replaces whatever an earlier reply had set.
                slider.setSliderAdapter(new SliderAdapter(context, body.getBanners()));
                movieRecycler.setAdapter(new HomeCategorisedMoviesAdapter(context, body.getCategories()));
            }
        });
    }

    public void showExclusive() {
        enterSection("Exclusive");
        request(apiService.getExclusiveData(sessionManager.getSessionToken(), "android"), new Reply<HomeResponse>() {
            @Override
            public void show(HomeResponse body) {
                slider.setVisibility(View.VISIBLE);
                // Exclusive uses its own slider and row adapters over the same HomeResponse shape.
                slider.setSliderAdapter(new ExclusiveSliderAdapter(context, body.getBanners()));
                movieRecycler.setAdapter(new ExclusiveCategorisedMoviesAdapter(context, body.getCategories()));
            }
        });
    }

    public void showComingSoon() {
        enterSection("Coming Soon");
        request(apiService.getComingSoon("android"), new Reply<ComingSoonResponse>() {
            @Override
            public void show(ComingSoonResponse body) {
                // Coming Soon has no slider; enterSection has already hidden it.
                movieRecycler.setAdapter(new ComingSoonAdapter(context, body.getData()));
            }
        });
    }

    public void showSearch() {
        enterSection("Search");
        // The search box is shown before the request, so the user can type while the list loads.
        searchEdit.setVisibility(View.VISIBLE);
        request(apiService.getSearchMovies("android"), new Reply<SearchMovieResponse>() {
            @Override
            public void show(SearchMovieResponse body) {
                // Assigning searchAdapter here is what lets the text watcher start filtering.
                searchAdapter = new SearchMovieAdapter(context, body.getData());
                movieRecycler.setAdapter(searchAdapter);
                // Text typed before the list arrived applies to it at once.
                if (searchEdit.length() > 0) {
                    searchAdapter.getFilter().filter(searchEdit.getText());
                }
            }
        });
    }

    /** Titles the screen and clears what the previous section showed. */
    public void enterSection(String title) {
        // section must be set before the Reply is constructed, because Reply copies it at
        // creation; every show method therefore calls enterSection before request.
        section = title;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        slider.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        // Clearing searchAdapter stops the text watcher from filtering a list that is no longer
        // shown.
        searchAdapter = null;
        // Detaching the adapter empties the list at once instead of leaving the old section
        // visible until the new reply arrives.
        movieRecycler.setAdapter(null);
    }

    public <T extends BaseResponse> void request(Call<T> call, Reply<T> reply) {
        // When offline nothing is enqueued and the reply object is dropped, so the section stays
        // empty until it is chosen again.
        if (InternetDetector.getInstance(context).isConnected()) {
            // A dialog still open for a section left before its reply came is closed first.
            utils.dismissDialog();
            utils.showProgressDialog(activity);
            call.enqueue(reply);
        } else {
            showNoInternetSnackbar();
        }
    }

    /**
     * The reply shape every section shares. A reply for a section that is no longer on screen
     * shows nothing.
     */
    public abstract class Reply<T extends BaseResponse> implements Callback<T> {

        /**
         * Reply is an inner class so it reads the activity's section, utils and views; this field
         * copies section at creation, which happens after enterSection. Example: choosing
         * Exclusive and then Coming Soon before the Exclusive reply lands leaves "Exclusive" here
         * and "Coming Soon" in section, so that reply is not shown.
         */
        public String requestedSection = section;

        /**
         * Runs only for a successful reply to a section still on screen; each subclass fills the
         * views here.
         */
        public abstract void show(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // The dialog closes for every reply, including one for a section already left.
            utils.dismissDialog();
            if (response.isSuccessful() && response.body() != null) {
                T body = response.body();
                // The maintenance check and the error toast do not look at the section, so they
                // act even for a reply to a section already left.
                if (body.isMaintainanceMode()) {
                    Utils.showToast(activity, body.getMessage());
                    Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                    intent.putExtra("ERROR_MSG", body.getMessage());
                    startActivity(intent);
                } else if (body.isSuccess()) {
                    // section is never null here because every Reply is built after enterSection
                    // has set it.
                    if (requestedSection.equals(section)) {
                        show(body);
                    }
                } else {
                    Utils.showToast(activity, body.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Failures toast the exception's message whichever section is current.
            utils.dismissDialog();
            Utils.showToast(activity, t.getMessage());
        }
    }

    public final void showNoInternetSnackbar() {
        // Anchored to the main container; CLOSE only dismisses it, and the user picks the section
        // again to retry.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // One menu holds both the section switches and the links to other screens.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Section items redraw this screen; every other item starts a new screen on top and leaves
        // the current section as it is.
        switch (item.getItemId()) {
            case R.id.action_home:
                showHome();
                return true;
            case R.id.action_exclusive:
                showExclusive();
                return true;
            case R.id.action_coming_soon:
                showComingSoon();
                return true;
            case R.id.action_search:
                showSearch();
                return true;
            case R.id.action_register:
                return open(RegisterActivity.class);
            case R.id.action_profile:
                return open(ProfileActivity.class);
            case R.id.action_subscriptions:
                return open(SubscriptionActivity.class);
            case R.id.action_subscription_history:
                return open(SubScriptionHistoryActivity.class);
            case R.id.action_my_exclusive_movies:
                return open(MyExclusiveMoviesActivity.class);
            case R.id.action_notification:
                return open(NotificationListActivity.class);
            case R.id.action_referenced_users:
                return open(ReferencedUsersActivity.class);
            case R.id.action_privacy_policy:
                return open(PrivacyPolicyActivity.class);
            case R.id.action_refund_policy:
                return open(RefundPolicyActivity.class);
            case R.id.action_terms:
                return open(TermsAndConditionActivity.class);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true so each menu case can start its screen and report the item as handled in one
     * expression.
     */
    public boolean open(Class<? extends Activity> screen) {
        startActivity(new Intent(context, screen));
        return true;
    }
}
