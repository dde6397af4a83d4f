/*
 * Walks the catalogue screens against the ServerTest server. It covers MainActivity's home,
 * exclusive, coming-soon and search sections, the details screen, the watch button's routing and
 * the navigation menu, plus maintenance, offline and crash handling. row waits briefly for a
 * RecyclerView to lay out and returns one item view. tap clicks a view and reduces the started
 * intent to its activity name plus MOVIE_ID, so expectations read like "MovieDetailsActivity m2".
 * Ids and titles come from the server's catalogue.
 */
package app.zenrifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.activity.*;
import app.zenrifen.common.*;
import app.zenrifen.model.User;

import com.ads.agile.AgileLog;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrowseTest extends ServerTest {

    /**
     * Application context, used to build intents and to reach the connectivity service.
     */
    Context app = RuntimeEnvironment.getApplication();

    /** Row pos of the list listId inside parent, once laid out. */
    private View row(View parent, int listId, int pos) {
        // 100 ms of main-looper time lets the list lay out. A position not yet laid out yields a
        // null holder and a NullPointerException on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) parent.findViewById(listId)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps view and names the screen it opened with its MOVIE_ID. */
    private String tap(View view) {
        view.performClick();
        Intent next = nextStarted();
        // Only the app.zenrifen.activity. prefix is stripped; a screen outside that package keeps
        // its full name.
        return next.getComponent().getClassName().replace("app.zenrifen.activity.", "") + " " + next.getStringExtra("MOVIE_ID");
    }

    @Test
    public void homeShowsBannersAndRowsAndTapsOpenDetails() {
        // fromNotify "yes" makes home open the notification list on top of itself, which is
        // checked before anything else.
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fromNotify", "yes"));
        assertEquals(NotificationListActivity.class.getName(), nextStarted().getComponent().getClassName());
        View trending = row(main.movieRecycler, R.id.recyclerView_movies, 0);
        String text = screenText(main.movieRecycler);
        // Home shows the Trending Now and Series and Dramas rows but no Exclusive section.
        assertTrue(text, text.contains("Trending Now\n") && text.contains("Series and Dramas\n") && !text.contains("Exclusive"));
        // The first row shows portrait thumbnails and the second landscape ones. Each must be
        // visible before it is tapped.
        View portrait = row(trending, R.id.recyclerview_movies_scroller, 1).findViewById(R.id.iv_movie_thumbnail_portrait);
        assertTrue(portrait.isShown());
        assertEquals("MovieDetailsActivity m2", tap(portrait));
        View landscape = row(row(main.movieRecycler, R.id.recyclerView_movies, 1), R.id.recyclerview_movies_scroller, 0).findViewById(R.id.iv_movie_thumbnail);
        assertTrue(landscape.isShown());
        assertEquals("MovieDetailsActivity m4", tap(landscape));
        // The banner slider holds three pages, and the first one opens m1.
        assertEquals(3, main.slider.getAdapter().getCount());
        assertEquals("MovieDetailsActivity m1", tap(main.slider.getChildAt(0).findViewById(R.id.slider_container)));
    }

    @Test
    public void exclusiveSectionOpensExclusiveDetails() {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_exclusive);
        // clickMenuItem only dispatches the item; settle lets the section's reply arrive before
        // anything is checked.
        settle();
        assertEquals("Exclusive", main.getSupportActionBar().getTitle());
        View premieres = row(main.movieRecycler, R.id.recyclerView_movies, 0);
        assertEquals(1, main.movieRecycler.getAdapter().getItemCount());
        assertTrue(screenText(premieres).contains("Exclusive Premieres"));
        // The exclusive section has a single row and a single banner, and both open
        // ExclusiveMovieDetailsActivity.
        assertEquals(1, main.slider.getAdapter().getCount());
        assertEquals("ExclusiveMovieDetailsActivity m5", tap(main.slider.getChildAt(0).findViewById(R.id.slider_container)));
        row(premieres, R.id.recyclerview_movies_scroller, 1).findViewById(R.id.iv_movie_thumbnail).performClick();
        // The cast fails unless the started screen is ExclusiveMovieDetailsActivity. Being a
        // MovieDetailsActivity, it exposes titleText.
        MovieDetailsActivity details = (ExclusiveMovieDetailsActivity) follow();
        assertEquals("Paper Kings", details.titleText.getText().toString());
    }

    @Test
    public void comingSoonListsTitlesAndOpensDetails() {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_coming_soon);
        settle();
        // Coming soon hides the slider and lists three titles as plain rows; the second row is c2.
        assertEquals(View.GONE, main.slider.getVisibility());
        assertEquals(3, main.movieRecycler.getAdapter().getItemCount());
        assertEquals("MovieDetailsActivity c2", tap(row(main.movieRecycler, R.id.recyclerView_movies, 1)));
    }

    @Test
    public void searchNarrowsByTitlePartAndClearingRestoresAll() throws Exception {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_search);
        settle();
        assertTrue(main.searchEdit.isShown());
        // The query is upper case yet finds Glass Harbour, so matching ignores case and accepts
        // part of a title.
        type(main, R.id.edt_search, "HARB");
        // Results take real time to arrive, so the loop sleeps and settles until exactly one is
        // listed. It gives up after about two seconds and leaves the failure to the assertions
        // that follow.
        for (int i = 0; i < 200 && main.searchAdapter.getItemCount() != 1; i++) { Thread.sleep(10); settle(); }
        View found = row(main.movieRecycler, R.id.recyclerView_movies, 0);
        assertEquals("Glass Harbour\n", screenText(main.movieRecycler));
        assertEquals("MovieDetailsActivity m5", tap(found));
        type(main, R.id.edt_search, "");
        // Clearing the query brings back all six titles.
        for (int i = 0; i < 200 && main.searchAdapter.getItemCount() != 6; i++) { Thread.sleep(10); settle(); }
        assertTrue(screenText(row(main.movieRecycler, R.id.recyclerView_movies, 0)).contains("River of Lanterns"));
    }

    @Test
    public void detailsShowEpisodesAndSimilarMoviesThatOpenTheirDetails() {
        MovieDetailsActivity details = launch(MovieDetailsActivity.class, new Intent(app, MovieDetailsActivity.class).putExtra("MOVIE_ID", "m4"));
        String text = screenText(details.rootLayout);
        // m4 is a series: its text begins with the title and description and includes episodes and
        // similar titles.
        assertTrue(text, text.startsWith("Night Market\nA series about the stalls") && text.contains("Episode 2: Closing Time") && text.contains("River of Lanterns"));
        // An episode row opens details under its own id, here m4e2.
        assertEquals("MovieDetailsActivity m4e2", tap(row(details.rootLayout, R.id.rv_episodes, 1)));
        assertEquals("MovieDetailsActivity m1", tap(row(details.rootLayout, R.id.rv_more_like, 0)));
    }

    @Test
    public void watchRoutesGuestToRegisterUserWithoutPlanToPlansAndSubscriberToViewer() throws Exception {
        Intent intent = new Intent(app, MovieDetailsActivity.class).putExtra("MOVIE_ID", "m1");
        MovieDetailsActivity details = launch(MovieDetailsActivity.class, intent);
        // m1 is not a series, so the episodes label stays hidden.
        assertFalse(details.episodesLabel.isShown());
        details.watchButton.performClick();
        Intent register = nextStarted();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // A guest is sent to RegisterActivity with the movie id and REDIRECT_TO MOVIE_DETAILS, so
        // it can come back afterwards.
        assertEquals("m1 MOVIE_DETAILS", register.getStringExtra("MOVIE_ID") + " " + register.getStringExtra("REDIRECT_TO"));
        User user = loggedInUser("Asha", "asha@example.com");
        // The screen is relaunched after the login so it starts with the new session; a user
        // without a plan is sent to SubscriptionActivity.
        assertEquals("SubscriptionActivity m1", tap(launch(MovieDetailsActivity.class, intent).watchButton));
        ApiInterface api = ApiClient.getClient(null).create(ApiInterface.class);
        // A payment is created and confirmed directly through the API, so the user holds a plan
        // without going through the subscription screens.
        String request = api.createPaymentRequest(user.getSessionToken(), 1, "", "android").execute().body().getPaymentRequestId();
        assertTrue(api.getPaymentCallBack(user.getSessionToken(), request, "success", "p1", "t1", "", "android").execute().body().isSuccess());
        launch(MovieDetailsActivity.class, intent).watchButton.performClick();
        Intent view = nextStarted();
        // A subscriber's watch button hands the stream address to another app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.example/stream/m1.m3u8", view.getDataString());
    }

    @Test
    public void menuOpensEveryScreenAndHomeSwitchesBack() {
        MainActivity main = launch(MainActivity.class);
        // Search is opened first, so returning Home later must hide the search field and bring
        // back the slider and rows.
        shadowOf(main).clickMenuItem(R.id.action_search);
        settle();
        // items and screens are parallel arrays: each menu item must start the screen at the same
        // index.
        int[] items = {R.id.action_register, R.id.action_profile, R.id.action_subscriptions, R.id.action_subscription_history,
                R.id.action_my_exclusive_movies, R.id.action_notification, R.id.action_referenced_users,
                R.id.action_privacy_policy, R.id.action_refund_policy, R.id.action_terms};
        Class<?>[] screens = {RegisterActivity.class, ProfileActivity.class, SubscriptionActivity.class, SubScriptionHistoryActivity.class,
                MyExclusiveMoviesActivity.class, NotificationListActivity.class, ReferencedUsersActivity.class,
                PrivacyPolicyActivity.class, RefundPolicyActivity.class, TermsAndConditionActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.action_home);
        settle();
        assertEquals("Home", main.getSupportActionBar().getTitle());
        assertFalse(main.searchEdit.isShown());
        assertTrue(main.slider.isShown());
        assertTrue(screenText(row(main.movieRecycler, R.id.recyclerView_movies, 0)).contains("Trending Now"));
    }

    @Test
    public void maintenanceOfflineAndStaleRepliesOnHome() {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_exclusive);
        shadowOf(main).clickMenuItem(R.id.action_search);
        shadowOf(main).clickMenuItem(R.id.action_coming_soon);
        // Three sections are requested with no settle between them, so their replies all arrive
        // afterwards. Only the last one, coming soon, may show; earlier replies must not overwrite
        // it.
        settle();
        assertEquals(View.GONE, main.slider.getVisibility());
        assertEquals(3, main.movieRecycler.getAdapter().getItemCount());
        server.setMaintenanceMode(true);
        // With maintenance on, a fresh home screen leads to the error screen showing the server's
        // message.
        launch(MainActivity.class);
        assertTrue(screenText(follow().getWindow().getDecorView()).contains("Server is under maintenance. Please try again later."));
        // A null active network makes the app see itself as offline, and a new home screen then
        // shows No Internet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = launch(MainActivity.class);
        assertTrue(screenText(main.getWindow().getDecorView()).contains("No Internet"));
    }

    @Test
    public void uncaughtExceptionOnMainScreenIsTrackedAndHandedOn() {
        // The process-wide handler is saved and restored in finally, so later tests keep the usual
        // handler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // Records whatever the app's handler passes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        try {
            launch(MainActivity.class);
            // Two launches check that reinstalling the app's handler neither tracks nor hands on
            // an exception twice.
            launch(MainActivity.class);
            Throwable boom = new IllegalStateException("boom");
            // Calling the installed default handler directly acts as an uncaught exception.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(List.of(Map.of("event", "event_crash", "param_crash_details", "boom")), AgileLog.EVENTS);
            assertEquals(List.of(boom), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
