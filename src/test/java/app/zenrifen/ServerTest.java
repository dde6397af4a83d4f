/*
 * Base for the app's Robolectric UI tests. Before each test it starts a new StubServer, points
 * ApiClient.BASE_URL at it and clears static state left by earlier tests, and after each test it
 * stops the server. Subclasses launch, click and type through helpers that settle the main looper
 * until OkHttp has no call running, so checks see the screen after replies arrive. screenText
 * flattens visible text for substring checks. loggedInUser creates an account over the real API
 * and stores its session as the app would.
 */
package app.zenrifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.SessionManager;
import app.zenrifen.model.User;
import app.zenrifen.stubserver.StubServer;

import com.ads.agile.AgileLog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1, with the app's base URL pointed
 * at it, and waits for the app's replies as the main looper would deliver them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    public StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // Set before any screen is launched, so the app's calls in this test target the new
        // server's address.
        ApiClient.BASE_URL = server.baseUrl();
        // Picasso.get() takes its context from PicassoProvider, so the provider is created here
        // before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Static fields survive between tests in one JVM, so recorded analytics events and the
        // Facebook and Google sign-in accounts are reset.
        AgileLog.EVENTS.clear();
        LoginManager.setStandInAccount(null, null, null, null);
        GoogleSignIn.setStandInAccount(null, null, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until no server call is running and nothing is queued. */
    public void settle() {
        // The Retrofit call factory is the OkHttpClient whose dispatcher counts in-flight calls.
        // The cast fails if the client was built otherwise.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient(null).callFactory();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both conditions are needed because a call can finish on OkHttp's thread after the
            // idle above and then post its callback. So the loop idles again until nothing runs
            // and nothing is queued.
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            // Gives up silently after 10 s of real time or on interrupt, so a stuck call surfaces
            // as a failing assertion afterwards rather than here.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        // Settling then lets its first server loads finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity started next (by any activity or the application), launched as Android would. */
    public Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            // Only explicit intents can be followed: the component's class name picks the
            // activity, which is launched with that same intent and its extras.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public Intent nextStarted() {
        // Removes the intent from Robolectric's queue and returns null once none is left, so
        // successive calls see successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Every visible text of the screen, in view order. */
    public static String screenText(View view) {
        // GONE and INVISIBLE views drop their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Buttons and edit fields are TextViews too. For example, a TextView "Monthly", a hidden
        // row and a Button "Subscribe" give "Monthly\nSubscribe\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** A user registered and verified through the server, with the session stored as the app does. */
    public User loggedInUser(String name, String email) throws Exception {
        ApiInterface api = ApiClient.getClient(null).create(ApiInterface.class);
        User user = api.getRegister(name, email, "secret1", "", "1", "", "test", "android", "android", "91", "9876500001").execute().body().getUser();
        // When isOTPDisabled is "0", the user must first verify the code the server recorded for
        // +91 9876500001, and the verified user carries the session token stored below. An
        // unsuccessful reply makes body() null and fails with a NullPointerException.
        if ("0".equals(user.getIsOTPDisabled())) {
            LoginResponse verified = api.verifyOTP(user.getSessionToken(), server.lastCodeSentTo("+919876500001"), false, false, false, "android").execute().body();
            user = verified.getUser();
        }
        SessionManager sessionManager = new SessionManager(RuntimeEnvironment.getApplication());
        sessionManager.setLoginStatus(true);
        sessionManager.setLoggedInUserProfile(user);
        sessionManager.setSessionToken(user.getSessionToken());
        return user;
    }
}
