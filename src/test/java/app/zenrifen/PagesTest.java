/*
 * Robolectric tests that drive the profile, referred-users, notifications and policy screens
 * against the per-test StubServer from ServerTest. Each test seeds server data through real
 * ApiInterface calls (loggedInUser, registerReferee) and launches a screen. It then reads back all
 * visible text as one newline-joined string from screenText and matches substrings of it. Replies
 * arrive asynchronously, so checks run only after launch or click has settled the looper, or
 * inside shown, which polls until the expected text appears. Gallery picks, permission answers and
 * connectivity are faked through Robolectric shadows.
 */
package app.zenrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import app.zenrifen.activity.NotificationListActivity;
import app.zenrifen.activity.PrivacyPolicyActivity;
import app.zenrifen.activity.ProfileActivity;
import app.zenrifen.activity.ReferencedUsersActivity;
import app.zenrifen.activity.RefundPolicyActivity;
import app.zenrifen.activity.TermsAndConditionActivity;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.model.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PagesTest extends ServerTest {

    /**
     * Expected bodies of the three policy pages. shown matches them as substrings of the screen
     * text, so they must equal what each page renders, character for character.
     */
    static final String PRIVACY = "We keep your data safe.", REFUND = "Refunds are possible within 7 days of payment.",
            TERMS = "By using the app you agree to watch responsibly.";

    @Test
    public void profileShowsUserSavesEditedNameAndUploadsPickedPicture() throws Exception {
        // loggedInUser always registers with phone 9876500001, which is why that number appears in
        // the expected profile block below.
        User user = loggedInUser("Asha Rao", "asha@example.com");
        ProfileActivity profile = launch(ProfileActivity.class);
        // The expected block relies on layout order: screenText emits name, email, phone and
        // referral code as consecutive lines, each ending in a newline.
        String shown = screenText(profile.rootLayout);
        assertTrue(shown, shown.contains("Asha Rao\nasha@example.com\n9876500001\n" + user.getReferralCode() + "\n"));

        type(profile, R.id.edt_fullName, "Asha Devi");
        click(profile, R.id.btn_update);
        assertEquals("Profile updated successfully", toast());

        click(profile, R.id.iv_edit_profile);
        // nextStarted removes the queued intent, so this is the picker request the edit icon just
        // started. It is reused below to route the result.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 7x5 PNG gives the upload a decodable file. Its width of 7 later tells the new
        // picture apart from whatever the profile showed before.
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://gallery/images/7");
        // This cursor reports a first row, answers every column name with index 0 and returns the
        // temp file path for any column. So whatever column the app queries for the picked Uri
        // resolves to the PNG.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return png.getPath(); }
            @Override public void close() { }
        });
        // Delivers RESULT_OK as if the gallery answered. Passing the same pick intent lets
        // Robolectric find the request code the activity used.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        assertEquals("Profile picture updated successfully", toast());

        ProfileActivity reopened = launch(ProfileActivity.class);
        assertTrue(screenText(reopened.rootLayout).startsWith("Asha Devi\n"));
        // The new picture loads asynchronously, so this polls. Each of up to 100 rounds advances
        // looper time by 100 ms and sleeps 10 ms of real time, stopping once the bitmap is 7
        // pixels wide.
        for (int i = 0; i < 100 && ((BitmapDrawable) reopened.profileImage.getDrawable()).getBitmap().getWidth() != 7; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(7, ((BitmapDrawable) reopened.profileImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void profileIgnoresPicksWithoutAFilePath() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        ProfileActivity profile = launch(ProfileActivity.class);
        // Two pick answers that yield no file path: a cursor with no row, so moveToFirst is false,
        // and a row whose DATA column is null.
        Uri picked = Uri.parse("content://cloud/images/7");
        MatrixCursor noRow = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        MatrixCursor noPath = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        noPath.addRow(new Object[]{null});
        for (MatrixCursor real : new MatrixCursor[]{noRow, noPath}) {
            // setCursor takes a Robolectric BaseCursor, so this one forwards the four calls to the
            // MatrixCursor. Each round's setCursor replaces the previous mapping for the same Uri.
            shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
                @Override public boolean moveToFirst() { return real.moveToFirst(); }
                @Override public int getColumnIndex(String column) { return real.getColumnIndex(column); }
                @Override public String getString(int column) { return real.getString(column); }
                @Override public void close() { real.close(); }
            });
            click(profile, R.id.iv_edit_profile);
            shadowOf(profile).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
            settle();
            // No toast has appeared earlier in this test, so null means neither pick produced a
            // success or error message.
            assertNull(toast());
        }
    }

    @Test
    public void profilePermissionAnswersAskAgainOnlyWhileThePromptShows() {
        ProfileActivity profile = launch(ProfileActivity.class);
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(102, new String[0], new int[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The rationale flag is still false, its default, so this denial must not re-prompt: the
        // last request stays the very same object.
        profile.onRequestPermissionsResult(102, storage, denied);
        assertSame(asked, shadowOf(profile).getLastRequestedPermission());
        // Once the rationale shows for the first permission, the same denial must make a new
        // request with code 102, a new PermissionsRequest object.
        shadowOf(profile.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        profile.onRequestPermissionsResult(102, storage, denied);
        assertEquals(102, shadowOf(profile).getLastRequestedPermission().requestCode);
        assertNotSame(asked, shadowOf(profile).getLastRequestedPermission());
    }

    @Test
    public void referencedUsersListsThoseRegisteredWithTheReferralCode() throws Exception {
        // Bina registers with the logged-in user's referral code and Chen without one, so only
        // Bina may be listed.
        registerReferee();
        assertFalse(shown(launch(ReferencedUsersActivity.class), "Bina Referred\n").contains("Chen Other"));
    }

    @Test
    public void notificationsListSeededOnesWithHtmlRendered() throws Exception {
        loggedInUser("Asha Rao", "asha@example.com");
        String shown = shown(launch(NotificationListActivity.class), "Coupon\nUse code SAVE10 for 10% off any plan\n");
        assertTrue(shown, shown.contains("New releases\nNew releases this week\nExclusive premiere\nGlass Harbour is now streaming & only here\n"));
        // The expected line above contains a plain &, so an undecoded entity would show here as
        // &amp;, and a leftover tag as <.
        assertFalse(shown, shown.contains("<") || shown.contains("&amp;"));
    }

    @Test
    public void privacyRefundAndTermsShowTheirTexts() throws Exception {
        shown(launch(PrivacyPolicyActivity.class), PRIVACY);
        shown(launch(RefundPolicyActivity.class), REFUND);
        shown(launch(TermsAndConditionActivity.class), TERMS);
    }

    @Test
    public void offlineRetryOnceOnlineLoadsEachPage() throws Exception {
        registerReferee();
        Object[][] pages = {{NotificationListActivity.class, "New releases this week"}, {ReferencedUsersActivity.class, "Bina Referred"},
                {PrivacyPolicyActivity.class, PRIVACY}, {RefundPolicyActivity.class, REFUND}, {TermsAndConditionActivity.class, TERMS}};
        for (Object[] page : pages) {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null);
            // asSubclass turns the Class<?> taken from the Object array into a type that launch
            // accepts.
            Activity activity = launch(((Class<?>) page[0]).asSubclass(Activity.class));
            assertFalse(shown(activity, "No Internet\nRetry\n").contains((String) page[1]));
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The snackbar's action button carries Material's id, not the app's. click also
            // settles the retried load.
            click(activity, com.google.android.material.R.id.snackbar_action);
            shown(activity, (String) page[1]);
        }
    }

    /** The logged-in user's referral code used by one newcomer, and another newcomer without it. */
    private void registerReferee() throws Exception {
        User me = loggedInUser("Asha Rao", "asha@example.com");
        ApiInterface api = ApiClient.getClient(null).create(ApiInterface.class);
        // The fourth argument is the referral code. The phones differ from the 9876500001 that
        // loggedInUser uses. execute() runs each call synchronously, and its reply is not checked.
        api.getRegister("Bina Referred", "bina@example.com", "secret1", me.getReferralCode(), "1", "", "test", "android", "android", "91", "9876500002").execute();
        api.getRegister("Chen Other", "chen@example.com", "secret1", "", "1", "", "test", "android", "android", "91", "9876500003").execute();
    }

    /** The page's text once it shows the expected text (waiting for list rows and replies). */
    private static String shown(Activity activity, String expected) throws InterruptedException {
        // Reads the decor view so everything in the window, such as a snackbar, is included. It
        // polls up to 100 rounds of 100 ms looper time plus 10 ms real sleep, and the final
        // assertion prints the last screen on failure.
        for (int i = 0; i < 100 && !screenText(activity.getWindow().getDecorView()).contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        String text = screenText(activity.getWindow().getDecorView());
        assertTrue(text, text.contains(expected));
        return text;
    }
}
