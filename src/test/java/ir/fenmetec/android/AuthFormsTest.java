package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.util.EmailValidator;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static ir.fenmetec.android.AuthTest.context;
import static ir.fenmetec.android.AuthTest.freshEmail;
import static ir.fenmetec.android.AuthTest.message;
import static ir.fenmetec.android.AuthTest.post;
import static ir.fenmetec.android.AuthTest.register;
import static ir.fenmetec.android.AuthTest.splash;
import static ir.fenmetec.android.AuthTest.type;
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
        assertTrue(EmailValidator.isValid("a.b@example.com"));
        assertFalse(EmailValidator.isValid("a.b@example"));
        assertFalse(EmailValidator.isValid("name a.b@example.com"));
    }

    @Test
    public void signInPassesATrimmedEmailAndFourCharactersAndShowsTheServersRefusal() throws Exception {
        String email = freshEmail();
        register(email, "secret");
        Activity splash = splash();
        type(splash, R.id.fragment_sign_in_et_email, " " + email + " ");
        type(splash, R.id.fragment_sign_in_et_pass, "abcd");
        splash.findViewById(R.id.fragment_sign_in_btn_submit).performClick();
        AppTesting.settleUntil(() -> message() != null);

        assertTrue(post("Login/CheckLogin", "Email=" + email + "&Password=abcd").contains(message()));
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signUpWithATakenEmailShowsTheServersMessage() throws Exception {
        AuthTest.typeNetworks();
        String email = freshEmail();
        register(email, "secret");
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_sign_up).performClick();
        AppTesting.settle();
        type(splash, R.id.fragment_sign_up_et_email, email);
        type(splash, R.id.fragment_sign_up_et_pass, "secret");
        type(splash, R.id.fragment_sign_up_et_mobile, "09121234567");
        splash.findViewById(R.id.fragment_sign_up_btn_submit).performClick();
        AppTesting.settleUntil(() -> message() != null);

        assertTrue(register(email, "secret").contains(message()));
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordKeepsTheDialogOpenOnABadOrUnknownEmail() throws Exception {
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_forget_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.dialog_forget_pass_et_email);

        email.setText("no-email");
        dialog.findViewById(R.id.dialog_forget_pass_btn_submit).performClick();
        assertEquals(context().getString(R.string.toast_insert_valid_email), message());
        assertTrue(dialog.isShowing());
        AppTesting.settle(); // ButterKnife's click handler takes the next click only after the looper ran

        String unknown = freshEmail();
        email.setText(unknown);
        dialog.findViewById(R.id.dialog_forget_pass_btn_submit).performClick();
        AppTesting.settleUntil(() -> message() != null);
        assertTrue(post("Users/ForgotPassword", "Email=" + unknown).contains(message()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void googleSignInWithoutAnAccountFails() throws Exception {
        Activity splash = splash();
        splash.findViewById(R.id.view_social_network_tv_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppTesting.settle();

        assertEquals(context().getString(R.string.toast_error_google_login_failed), message());
        assertFalse(UserPrefs.isLoggedIn(context()));
        assertFalse(splash.isFinishing());
    }
}
