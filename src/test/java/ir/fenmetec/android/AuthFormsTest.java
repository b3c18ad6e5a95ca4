/*
 * Checks the sign-in screen's form rules and the server's refusals from the user's side. Each test
 * registers accounts directly on the server through AppTesting.register, drives the splash
 * screen's views, then runs the main looper until a message dialog shows. The shown text is never
 * hard-coded: several tests repeat the same request with AppTesting.call and check that the
 * server's raw JSON reply contains it. Every refusal case also checks that no login was stored and
 * that no next activity was started.
 */
package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.util.EmailValidator;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static ir.fenmetec.android.AppTesting.call;
import static ir.fenmetec.android.AppTesting.context;
import static ir.fenmetec.android.AppTesting.freshEmail;
import static ir.fenmetec.android.AppTesting.latestMessage;
import static ir.fenmetec.android.AppTesting.register;
import static ir.fenmetec.android.AppTesting.signIn;
import static ir.fenmetec.android.AppTesting.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the sign-in screen's forms rest on: what the checks let through and what they reject,
 * and the server's refusals shown as they come.
 */
public class AuthFormsTest extends AppTestCase {

    @Test
    public void emailValidatorMatchesTheWholeText() {
        // A complete address passes. One whose domain has no dot after the name fails. One with a
        // word in front of it also fails, so the check must cover the whole input rather than find
        // an address somewhere inside it.
        assertTrue(EmailValidator.isValid("a.b@example.com"));
        assertFalse(EmailValidator.isValid("a.b@example"));
        assertFalse(EmailValidator.isValid("name a.b@example.com"));
    }

    @Test
    public void signInPassesATrimmedEmailAndFourCharactersAndShowsTheServersRefusal() throws Exception {
        String email = freshEmail();
        register(email, "secret");
        Activity splash = splash();
        // The spaces around the email and the four-character password both get past the form's
        // checks, so the request reaches the server. The account was registered with "secret", so
        // the server refuses "abcd".
        signIn(splash, " " + email + " ", "abcd");
        AppTesting.settleUntil(() -> latestMessage() != null);

        // Sending the same wrong credentials directly returns the server's refusal JSON. Its
        // containing the dialog's text shows that the app passes the server's own message through.
        assertTrue(call("Login/CheckLogin", "Email=" + email + "&Password=abcd").toString().contains(latestMessage()));
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signUpWithATakenEmailShowsTheServersMessage() throws Exception {
        // Sign-up sends the network address, which NetworkHelper reads from the typed network
        // entries, so the entries need their type names before the form is submitted.
        AppTesting.typeNetworks();
        String email = freshEmail();
        register(email, "secret");
        Activity splash = splash();
        AppTesting.signUp(splash, email, "secret", "09121234567");
        AppTesting.settleUntil(() -> latestMessage() != null);

        // A second direct registration of the same email returns the server's refusal for a taken
        // address, which must contain the message the app showed.
        assertTrue(register(email, "secret").toString().contains(latestMessage()));
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordKeepsTheDialogOpenOnABadOrUnknownEmail() throws Exception {
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_forget_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.dialog_forget_pass_et_email);

        // First the local check: text without an "@" is rejected with the valid-email message
        // before any request, and the dialog stays open.
        email.setText("no-email");
        dialog.findViewById(R.id.dialog_forget_pass_btn_submit).performClick();
        assertEquals(context().getString(R.string.toast_insert_valid_email), latestMessage());
        assertTrue(dialog.isShowing());
        AppTesting.settle(); // ButterKnife's click handler takes the next click only after the looper ran

        // Then a well-formed address goes to the server; freshEmail makes one that no account has
        // ever used, so the server refuses it.
        String unknown = freshEmail();
        email.setText(unknown);
        dialog.findViewById(R.id.dialog_forget_pass_btn_submit).performClick();
        AppTesting.settleUntil(() -> latestMessage() != null);
        // Asking the server directly with the same address reproduces its refusal, which must
        // contain the shown message while the dialog stays open.
        assertTrue(call("Users/ForgotPassword", "Email=" + unknown).toString().contains(latestMessage()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void googleSignInWithoutAnAccountFails() throws Exception {
        Activity splash = splash();
        splash.findViewById(R.id.view_social_network_tv_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        // Google's screen answers RESULT_CANCELED with no data, as when no account is picked. The
        // app must then show the failure message and stay on the splash screen, signed out.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppTesting.settle();

        assertEquals(context().getString(R.string.toast_error_google_login_failed), latestMessage());
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertFalse(splash.isFinishing());
    }
}
