/*
 * Tests how SplashActivity starts under Robolectric. Online, it opens MainActivity after its
 * delay. Offline, it shows a dialog, which a connectivity broadcast can clear. Backing out cancels
 * the start. The splash's https version lookup is answered by a process-wide URL handler driven by
 * two static fields: versionFile sets the reply, and versionFileReleased can hold a read back,
 * which lets a test show the splash does not wait for it.
 */
package app.zenrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.zenrifen.activity.MainActivity;
import app.zenrifen.activity.SplashActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends ServerTest {

    /** What the splash's version file address answers here: unreachable (null, as offline) or this text once released. */
    static volatile String versionFile;
    /**
     * A latch of zero lets reads through at once. A test swaps in a count of one to hold reads
     * until it counts down.
     */
    static volatile CountDownLatch versionFileReleased = new CountDownLatch(0);

    static {
        // A URL stream handler factory can be set only once per JVM, hence the static block.
        // Returning null for other protocols leaves them on the default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // versionFile is read once, when the connection opens; any other host also fails
                // as unknown.
                String text = versionFile;
                if (text == null || !url.getHost().equals("www.vendor.example")) {
                    throw new UnknownHostException(url.getHost());
                }
                return new URLConnection(url) {
                    @Override public void connect() { }
                    @Override public InputStream getInputStream() throws IOException {
                        try {
                            // A held read waits up to five seconds for the release, then fails as
                            // a timeout.
                            if (!versionFileReleased.await(5, TimeUnit.SECONDS)) {
                                throw new IOException("read timed out");
                            }
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                        return new ByteArrayInputStream(text.getBytes());
                    }
                };
            }
        });
    }

    @Test
    public void onlineSplashOpensHomeWithFromNotifyHandedOn() {
        // fromNotify on the launch intent must be carried on into MainActivity.
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("fromNotify", "yes");
        SplashActivity splash = launch(SplashActivity.class, launcher);
        // Three seconds of virtual time run the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("fromNotify"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashShowsDialogAndOkClosesIt() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the splash see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection available.", shadowOf(dialog).getMessage().toString());
        assertNull(nextStarted());
        // OK closes the dialog and finishes the splash without opening home.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void connectivityBackWhileDialogShowsOpensHome() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept before it is cleared, so it can be restored later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(manager).setActiveNetworkInfo(online);
        // The broadcast lets the splash notice the returning connection while its dialog is
        // showing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @After
    public void unreachVersionFile() {
        // Makes the version file unreachable again, so no test inherits another's reply.
        versionFile = null;
    }

    @Test
    public void versionFileEmptyOrNotANumberCountsAsZero() {
        // The splash is launched while the file is unreachable; the lookup is then called directly
        // for a non-numeric reply and for an empty one.
        SplashActivity splash = launch(SplashActivity.class);
        versionFile = "";
        assertEquals(0f, splash.getCurrentVersionOnPlayStore(), 0f);
        versionFile = "soon";
        assertEquals(0f, splash.getCurrentVersionOnPlayStore(), 0f);
    }

    @Test
    public void slowVersionFileDoesNotHoldUpTheSplash() throws InterruptedException {
        versionFile = "2.5";
        versionFileReleased = new CountDownLatch(1);
        SplashActivity splash = launch(SplashActivity.class);
        // launch has already returned while the read was held, so the splash did not wait for it.
        // The release now lets the value arrive.
        versionFileReleased.countDown();
        // Polls for up to about a second of real time for the field to leave zero.
        for (int i = 0; i < 100 && splash.currentVersionOnPlayStore == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(2.5f, splash.currentVersionOnPlayStore, 0f);
    }

    @Test
    public void backWithinTheDelayOpensNothing() {
        // setup brings the splash to resumed. Back and teardown happen before its delay elapses,
        // so no screen may start once the time then passes.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
    }
}
