/*
 * Robolectric tests of buying plans: the plan list and coupon pricing, payment through Instamojo,
 * the analytics events in AgileLog.EVENTS, subscription history, exclusive purchases, and the
 * maintenance and offline paths. Each test logs a user in on the StubServer from ServerTest,
 * launches a screen and reads rows back through screenText. Instamojo.completeNextPayment decides
 * the next plan tap's outcome; without it, the tap is expected to end as a cancelled, failed
 * payment. Screens that the app starts are checked through the queued intents, taken with
 * nextStarted or launched with follow.
 */
package app.zenrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.zenrifen.activity.ExclusiveMovieDetailsActivity;
import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.MainActivity;
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.activity.MyExclusiveMoviesActivity;
import app.zenrifen.activity.SubScriptionHistoryActivity;
import app.zenrifen.activity.SubscriptionActivity;

import com.ads.agile.AgileLog;
import com.google.android.material.R.id;
import com.instamojo.android.Instamojo;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class SubscriptionTest extends ServerTest {

    private <T extends Activity> T open(Class<T> type, String movieId) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("MOVIE_ID", movieId));
    }

    /** Row i of the screen's list (RecyclerView id). */
    private View row(Activity activity, int list, int i) {
        // getChildAt returns a laid-out child view, so i is the on-screen position. Rows the list
        // has not laid out give null.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(i);
    }

    private Map<String, String> lastEvent() {
        // EVENTS is cleared before each test, so this throws if the test recorded no event.
        return AgileLog.EVENTS.get(AgileLog.EVENTS.size() - 1);
    }

    @Test
    public void plansAreListedAndCouponShowsDiscountStrikingRegularPrice() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        SubscriptionActivity plans = launch(SubscriptionActivity.class);
        TextView price = row(plans, R.id.recyclerView_subscription, 0).findViewById(R.id.tv_price);
        assertEquals(3, plans.subscriptionList.getChildCount());
        // Covers the first row's name, price and description, then the start of the second row.
        assertTrue(screenText(plans.subscriptionList).startsWith("Monthly\n₹ 199\nAll regular titles for 30 days\nQuarterly\n₹ 499\n"));
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // The code is padded with spaces, and the test expects it to be accepted as HALF.
        type(plans, R.id.edt_coupon_code, " HALF ");
        click(plans, R.id.btn_redeem_coupon);
        // Looked up again after redeeming, since the list may have rebound or replaced its row
        // views.
        View first = row(plans, R.id.recyclerView_subscription, 0);
        // A discounted price follows the regular one. Half of 199 is 99.5, shown as 100, and half
        // of 1499 is 749.5, shown as 750.
        assertTrue(screenText(first).contains("₹ 199\n₹ 100\n"));
        assertTrue(screenText(plans.subscriptionList).contains("₹ 1499\n₹ 750\n"));
        price = first.findViewById(R.id.tv_price);
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void emptyAndUnknownCouponsAreRefusedAndPricesStayRegular() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        SubscriptionActivity plans = launch(SubscriptionActivity.class);
        click(plans, R.id.btn_redeem_coupon);
        assertEquals("Enter Coupon Code", toast());
        type(plans, R.id.edt_coupon_code, "NOPE");
        click(plans, R.id.btn_redeem_coupon);
        assertEquals("Invalid coupon code", toast());
        // The whole first row must equal its regular text, with no discounted price line.
        assertEquals("Monthly\n₹ 199\nAll regular titles for 30 days\n", screenText(row(plans, R.id.recyclerView_subscription, 0)));
    }

    @Test
    public void unpaidPlanTapStaysOnPlansAndHistoryShowsItFailed() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        SubscriptionActivity plans = launch(SubscriptionActivity.class);
        // Row 1 is Quarterly, as the history below confirms. No payment was armed, so the test
        // expects a cancelled payment, a TransactionCancelled event and the plans screen left
        // open.
        row(plans, R.id.recyclerView_subscription, 1).performClick();
        settle();
        assertEquals("Payment failed: Cancelled by User", toast());
        assertFalse(plans.isFinishing());
        assertNull(nextStarted());
        Map<String, String> event = lastEvent();
        assertEquals("TransactionCancelled", event.get("event"));
        assertEquals("Asha Rao", event.get("user"));
        assertEquals("Failed", event.get("PaymentCallbackApiResponse"));

        SubScriptionHistoryActivity history = launch(SubScriptionHistoryActivity.class);
        assertTrue(screenText(history.rootLayout).startsWith("Current plan\nYou have no active plan\nSubscribe\nPast payments\nQuarterly\nFailed\n"));
        click(history, R.id.btn_subscribe);
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void completedPaymentGivesCurrentPlanAndOpensMovieForWatching() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        MovieDetailsActivity details = open(MovieDetailsActivity.class, "m1");
        click(details, R.id.btn_watch);
        // Watching m1 without a plan is expected to open the plans screen carrying the movie id,
        // which the success event later records.
        SubscriptionActivity plans = (SubscriptionActivity) follow();
        assertEquals("m1", plans.movieId);

        // Arms the next payment to succeed with these transaction and payment ids, so the tap on
        // row 0, Monthly, completes.
        Instamojo.completeNextPayment("txn1", "pay1");
        row(plans, R.id.recyclerView_subscription, 0).performClick();
        settle();
        assertEquals("Payment successful", toast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(plans.isFinishing());
        Map<String, String> event = lastEvent();
        assertEquals("TransactionSuccess", event.get("event"));
        assertEquals("m1", event.get("movie_id"));
        assertEquals("Success", event.get("PaymentCallbackApiResponse"));

        // Monthly lasts 30 days from today on the device clock, formatted as yyyy-MM-dd by
        // LocalDate.toString.
        String expiry = LocalDate.now().plusDays(30).toString();
        SubScriptionHistoryActivity history = launch(SubScriptionHistoryActivity.class);
        assertTrue(screenText(history.rootLayout).startsWith("Current plan\nMonthly\nExpires on " + expiry + "\nPast payments\nMonthly\nCompleted\n"));

        details = open(MovieDetailsActivity.class, "m1");
        click(details, R.id.btn_watch);
        Intent watch = nextStarted();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // With an active plan, the watch button opens the stream URL directly instead of the plans
        // screen.
        assertEquals("https://media.example/stream/m1.m3u8", watch.getDataString());
    }

    @Test
    public void exclusiveMoviesShowNoDataThenThePaidPurchase() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        MyExclusiveMoviesActivity mine = launch(MyExclusiveMoviesActivity.class);
        assertEquals("No exclusive movies yet.\n", screenText(mine.container));

        SubscriptionActivity plans = open(SubscriptionActivity.class, "m5");
        Instamojo.completeNextPayment("txn2", "pay2");
        row(plans, R.id.recyclerView_subscription, 0).performClick();
        settle();
        // Drains the MainActivity intent that the successful payment started, so the later
        // nextStarted returns the intent from tapping the purchase.
        nextStarted();

        mine = launch(MyExclusiveMoviesActivity.class);
        View purchase = row(mine, R.id.rv_exclusive_movies, 0);
        assertTrue(screenText(mine.container).startsWith("Glass Harbour\nCompleted\n"));
        purchase.performClick();
        Intent open = nextStarted();
        assertEquals(ExclusiveMovieDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m5", open.getStringExtra("MOVIE_ID"));
    }

    @Test
    public void maintenanceSendsPlansHistoryAndExclusivesToErrorScreen() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        server.setMaintenanceMode(true);
        // With maintenance on, each screen must start the error screen with the server's message
        // as ERROR_MSG.
        for (Class<? extends Activity> screen : Arrays.asList(SubscriptionActivity.class, SubScriptionHistoryActivity.class, MyExclusiveMoviesActivity.class)) {
            launch(screen);
            Intent error = nextStarted();
            assertEquals(HttpResponseErrorActivity.class.getName(), error.getComponent().getClassName());
            assertEquals("Server is under maintenance. Please try again later.", error.getStringExtra("ERROR_MSG"));
            // Clears leftover intents so the next screen's check reads only its own start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }

    @Test
    public void offlineHistoryLoadsNothingAndCloseDismissesSnackbar() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubScriptionHistoryActivity history = Robolectric.buildActivity(SubScriptionHistoryActivity.class).setup().get();
        // idleFor moves looper time on by a second, running anything posted with delays up to
        // then, which settle's plain idle would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the fixed headings remain: no plan status line and no payment rows.
        assertEquals("Current plan\nSubscribe\nPast payments\n", screenText(history.rootLayout));
        // Here id is Material's R.id, imported for the snackbar's views.
        TextView close = history.findViewById(id.snackbar_action);
        assertEquals("No Internet", ((TextView) history.findViewById(id.snackbar_text)).getText().toString());
        assertEquals("CLOSE", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the close tap and another second, the snackbar is gone from the window, so the
        // lookup gives null.
        assertNull(history.findViewById(id.snackbar_action));
    }
}
