/*
 * Exercises sign-up and sign-in end to end against the server that ServerTest provides. Each test
 * drives the screens by typing into fields and clicking buttons. It follows the screen that each
 * step starts, then checks toasts, started intents, the session's login state and the server's
 * outbox of sent codes. Codes are never guessed: they are read back with server.lastCodeSentTo for
 * the full phone number (country code prefixed) or email they went to.
 */
package app.zenrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.zenrifen.activity.*;
import app.zenrifen.common.SessionManager;

import com.ads.agile.AgileLog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AuthTest extends ServerTest {

    /**
     * Email of the account that loggedInUser creates in the password and login tests.
     */
    static final String ASHA = "asha@example.com";

    private RegisterActivity register() {
        // The phone-state permission is granted before each launch, so the register screen starts
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch(RegisterActivity.class);
    }

    /** Types id/text pairs into the screen, then clicks the button. */
    private void fill(Activity a, int button, Object... pairs) {
        // Pairs alternate an Integer view id and a String. An odd count throws on pairs[i + 1],
        // and a swapped type throws ClassCastException. All fields are typed before the single
        // click.
        for (int i = 0; i < pairs.length; i += 2) {
            type(a, (Integer) pairs[i], (String) pairs[i + 1]);
        }
        click(a, button);
    }

    private void submit(Activity a, String name, String mobile, String email, String password) {
        fill(a, R.id.btn_register, R.id.edt_fullName, name, R.id.edt_mobile, mobile, R.id.edt_email, email, R.id.edt_password, password);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void emailRegistrationVerifiesPrintedOtpAndOpensHome() {
        submit(register(), "Ravi Kumar", "9876543210", "ravi@example.com", "secret1");
        Activity otp = follow();
        // No country was picked, so the default 91 is used: 9876543210 goes to +919876543210, and
        // the mask keeps only its last four digits.
        assertEquals("OTP has been sent to +91******3210", text(otp, R.id.tv_display_mobile_mask));
        // Exactly one analytics event is logged, and it carries the masked mobile rather than the
        // full number.
        assertEquals(List.of(Map.of("event", "event_user_properties", "Event Type", "Email Registration", "name", "Ravi Kumar",
                "email", "ravi@example.com", "mobile", "+91******3210")), AgileLog.EVENTS);
        // The session stays logged out until the code is accepted.
        assertFalse(new SessionManager(otp).getLoginStatus());
        fill(otp, R.id.btn_verify_otp, R.id.edt_otp, server.lastCodeSentTo("+919876543210"));
        assertTrue(follow() instanceof MainActivity);
        assertTrue(new SessionManager(otp).getLoginStatus());
    }

    @Test
    public void registrationInMaintenanceShowsServerMessage() {
        RegisterActivity reg = register();
        // Maintenance is switched on after the screen has opened, so only the register request
        // meets it.
        server.setMaintenanceMode(true);
        submit(reg, "Ravi Kumar", "9876543210", "ravi@example.com", "secret1");
        assertEquals("Server is under maintenance. Please try again later.", text(follow(), R.id.tv_error_message));
    }

    @Test
    public void registerFormChecksInOrder() {
        RegisterActivity reg = register();
        // Each step fills one more field than the last, so each expected toast is the first
        // failing check. The order is: name, mobile present, email present, email format ("ravi@"
        // fails), password present, then length ("abcde" has five characters).
        String[][] steps = {{"", "", "", "", "Enter full name"}, {"Ravi", "", "", "", "Mobile is Required"},
                {"Ravi", "98765", "", "", "Email Address is Required"}, {"Ravi", "98765", "ravi@", "", "Email address is not valid"},
                {"Ravi", "98765", "ravi@example.com", "", "Enter password"},
                {"Ravi", "98765", "ravi@example.com", "abcde", "You must have six characters in your password"}};
        for (String[] s : steps) {
            submit(reg, s[0], s[1], s[2], s[3]);
            assertEquals(s[4], toast());
        }
        ((Spinner) reg.findViewById(R.id.spn_country_code)).setSelection(0);
        settle();
        submit(reg, "Ravi", "9876543210", "ravi@example.com", "secret1");
        assertEquals("Select Country Code", toast());
        submit(reg, "Ravi", "", "", ""); // the country is checked before the mobile
        assertEquals("Select Country Code", toast());
        // None of the refused submissions sent a code or started a screen.
        assertTrue(server.outbox().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void wrongOtpIsRefusedAndResentOtpLogsIn() {
        submit(register(), "Ravi Kumar", "9876543210", "ravi@example.com", "secret1");
        Activity otp = follow();
        // Appending a digit guarantees a mismatch with the code that was sent.
        fill(otp, R.id.btn_verify_otp, R.id.edt_otp, server.lastCodeSentTo("+919876543210") + "9");
        assertEquals("Invalid OTP", toast());
        assertNull(nextStarted());
        click(otp, R.id.tv_resend_otp);
        assertEquals("OTP sent again to +91******3210", toast());
        // The resend adds a second message, so lastCodeSentTo now returns the later code.
        assertEquals(2, server.outbox().size());
        fill(otp, R.id.btn_verify_otp, R.id.edt_otp, server.lastCodeSentTo("+919876543210"));
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void facebookAccountSetsMobileThenLogsInDirectly() {
        // The Facebook login returns this account. It has no mobile on file, so the app asks for
        // one on OTPVerificationActivity, marked SOCIAL_AUTH_MOBILE_NOT_SET.
        LoginManager.setStandInAccount("Ravi Kumar", "ravi@example.com", "fb1", "token1");
        click(register(), R.id.iv_facebook);
        Intent next = nextStarted();
        assertEquals("SOCIAL_AUTH_MOBILE_NOT_SET", next.getStringExtra("REFERRER"));
        // nextStarted only yields the intent, so the OTP screen is launched from it here.
        Activity otp = launch(OTPVerificationActivity.class, next);
        // Code entry stays hidden until a mobile is supplied; submitting a changed mobile sends a
        // code and reveals it.
        assertEquals(View.GONE, otp.findViewById(R.id.container_otp_verification).getVisibility());
        ((Spinner) otp.findViewById(R.id.spn_country_code)).setSelection(4); // United Kingdom (44)
        settle();
        fill(otp, R.id.btn_change_mobile, R.id.edt_updated_mobile, "7700900123");
        assertEquals(View.VISIBLE, otp.findViewById(R.id.container_otp_verification).getVisibility());
        assertEquals("OTP has been sent to +44******0123", text(otp, R.id.tv_display_mobile_mask));
        fill(otp, R.id.btn_verify_otp, R.id.edt_otp, server.lastCodeSentTo("+447700900123"));
        assertTrue(follow() instanceof MainActivity);
        // A second Facebook login with the same account now has a mobile, so it opens home without
        // the OTP step.
        click(register(), R.id.iv_facebook);
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void googleSignInOfNewAccountAsksForMobile() {
        GoogleSignIn.setStandInAccount("Meera Nair", "meera@example.com", "g1", "idtoken1");
        RegisterActivity reg = register();
        click(reg, R.id.iv_google);
        // The Google sign-in screen that was started is answered with RESULT_OK; settle lets the
        // app process the result.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        settle();
        Intent next = nextStarted();
        assertEquals(OTPVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SOCIAL_AUTH_MOBILE_NOT_SET", next.getStringExtra("REFERRER"));
        // A new Google account is also flagged as first-time.
        assertTrue(next.getBooleanExtra("is_first_time", false));
    }

    @Test
    public void socialEmailOfEmailUserSetsPasswordWithMailedCode() throws Exception {
        // An email account for ASHA exists before Facebook logs in with the same address, so the
        // app starts both the OTP screen and SetPasswordActivity.
        loggedInUser("Asha", ASHA);
        LoginManager.setStandInAccount("Asha", ASHA, "fb2", "token2");
        click(register(), R.id.iv_facebook);
        Activity set = follow(); // started last, after the OTP screen
        assertTrue(set instanceof SetPasswordActivity);
        assertEquals(OTPVerificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The security code is the one mailed to ASHA, and both password fields must match.
        fill(set, R.id.btn_set_password, R.id.edt_security_code, server.lastCodeSentTo(ASHA),
                R.id.edt_password, "newpass1", R.id.edt_confirm_password, "newpass1");
        assertEquals("Password updated successfully", toast());
        fill(follow(), R.id.btn_login, R.id.edt_email, ASHA, R.id.edt_password, "newpass1");
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void loginRefusesWrongPasswordAndOpensHomeWithRightOne() throws Exception {
        loggedInUser("Asha", ASHA);
        RegisterActivity reg = register();
        click(reg, R.id.tv_login);
        Activity login = follow();
        fill(login, R.id.btn_login, R.id.edt_email, ASHA, R.id.edt_password, "wrong12");
        assertEquals("Invalid email or password", toast());
        assertNull(nextStarted());
        // Only the password is retyped; the email typed earlier remains in its field.
        fill(login, R.id.btn_login, R.id.edt_password, "secret1");
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void forgotPasswordResetsWithMailedCodeThenLogsIn() throws Exception {
        loggedInUser("Asha", ASHA);
        LoginActivity login = launch(LoginActivity.class);
        // tv_forgot_password serves as the button here, with only the email filled before it.
        fill(login, R.id.tv_forgot_password, R.id.edt_email, ASHA);
        assertEquals("Security code sent to your email", toast());
        Activity reset = follow();
        // A wrong code is refused even when the new passwords match.
        fill(reset, R.id.btn_change_password, R.id.edt_security_code, "x",
                R.id.edt_new_password, "newpass1", R.id.edt_confirm_password, "newpass1");
        assertEquals("Invalid security code", toast());
        // Only the code is retyped; both password fields still hold newpass1 from the refused
        // attempt.
        fill(reset, R.id.btn_change_password, R.id.edt_security_code, server.lastCodeSentTo(ASHA));
        Activity again = follow();
        fill(again, R.id.btn_login, R.id.edt_email, ASHA, R.id.edt_password, "secret1");
        // After the reset, the old password secret1 no longer logs in.
        assertEquals("Invalid email or password", toast());
        fill(again, R.id.btn_login, R.id.edt_password, "newpass1");
        assertTrue(follow() instanceof MainActivity);
    }
}
