/*
 * Runs each sign-in job from a fresh splash screen against the test server and checks where the
 * user lands. assertMainStarted requires MainActivity as the next started activity and a finishing
 * splash screen. Login state is read back through UserPrefs; the token's presence in the server's
 * registration reply ties the stored token to that account. googleSignIn plays Google's part by
 * answering the sign-in request with a result intent holding an email and a display name, then
 * waits until a login is stored and the looper is quiet.
 */
package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.dialog.ForgetPassDialog;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static ir.fenmetec.android.AppTesting.context;
import static ir.fenmetec.android.AppTesting.freshEmail;
import static ir.fenmetec.android.AppTesting.latestMessage;
import static ir.fenmetec.android.AppTesting.register;
import static ir.fenmetec.android.AppTesting.signIn;
import static ir.fenmetec.android.AppTesting.splash;
import static ir.fenmetec.android.AppTesting.type;
import static ir.fenmetec.android.AppTesting.typeNetworks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screen's jobs, each run from the splash screen as a user would: start, sign in, sign
 * up, forgotten password, Google sign-in (the test plays Google's part) and guest entry.
 */
public class AuthTest extends AppTestCase {

    static void assertMainStarted(Activity splash) {
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so a second
        // call on the same activity would see null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensSignInWhenSignedOutAndMainWhenSignedIn() throws Exception {
        Activity signedOut = splash();
        assertNotNull(signedOut.findViewById(R.id.fragment_sign_in_btn_submit));
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        // A stored token alone counts as signed in. A new splash screen then skips the form and
        // starts the main screen while it is being set up, since the check follows setup with no
        // looper run.
        UserPrefs.setToken(context(), "token");
        Activity signedIn = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertMainStarted(signedIn);
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        String email = freshEmail();
        JsonObject reply = register(email, "secret");
        Activity splash = splash();

        // Local checks run before any request: a malformed email gets the valid-email message, and
        // a three-character password gets the valid-password message, while AuthFormsTest shows
        // that four characters pass.
        signIn(splash, "not-an-email", "secret");
        assertEquals(context().getString(R.string.toast_insert_valid_email), latestMessage());
        signIn(splash, email, "abc");
        assertEquals(context().getString(R.string.toast_insert_valid_password), latestMessage());

        signIn(splash, email, "secret");
        // The reply arrives on another thread and is handled on the main looper, so the test waits
        // for the stored login rather than running the looper a fixed number of times.
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        assertMainStarted(splash);
        String token = UserPrefs.getToken(context());
        assertNotNull(token);
        // The saved token must appear in the reply from registering this account, so it came from
        // the server for this account.
        assertTrue(reply.toString().contains(token));
        assertEquals(email, UserPrefs.getEmail(context()));
    }

    @Test
    public void signUpFromTheSignInLink() throws Exception {
        typeNetworks();
        String email = freshEmail();
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_sign_up).performClick();
        AppTesting.settle();

        type(splash, R.id.fragment_sign_up_et_email, email);
        type(splash, R.id.fragment_sign_up_et_pass, "secret");
        splash.findViewById(R.id.fragment_sign_up_btn_submit).performClick();
        // With the mobile field left empty, the local check refuses the form before any request is
        // sent.
        assertEquals(context().getString(R.string.toast_insert_valid_mobile), latestMessage());

        type(splash, R.id.fragment_sign_up_et_mobile, "09121234567");
        splash.findViewById(R.id.fragment_sign_up_btn_submit).performClick();
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        assertMainStarted(splash);
        assertEquals(email, UserPrefs.getEmail(context()));
        // the account now exists on the server: a second sign-up with it gets the server's refusal
        assertTrue(register(email, "other").toString().contains("false"));
    }

    @Test
    public void forgottenPasswordSendsTheRecoveryEmail() throws Exception {
        String email = freshEmail();
        register(email, "secret");
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_forget_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForgetPassDialog);

        ((TextView) dialog.findViewById(R.id.dialog_forget_pass_et_email)).setText(" " + email + " ");
        dialog.findViewById(R.id.dialog_forget_pass_btn_submit).performClick();
        AppTesting.settle();
        assertEquals(context().getString(R.string.toast_recovery_email_sent), latestMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googleSignInRegistersAnUnknownEmailAndLogsInAKnownOne() throws Exception {
        typeNetworks();
        String email = freshEmail();
        Activity splash = splash();
        String token = googleSignIn(splash, email);
        assertMainStarted(splash);

        // Clearing the token signs the user out, so a second splash screen shows the form again
        // and the second Google sign-in meets an email the server already knows. An equal token
        // shows that it logged into the same account.
        UserPrefs.setToken(context(), null);
        Activity again = splash();
        assertEquals(token, googleSignIn(again, email));
        assertMainStarted(again);
    }

    /** Clicks the Google button and answers Google's sign-in screen with the given account. */
    static String googleSignIn(Activity splash, String email) throws InterruptedException {
        splash.findViewById(R.id.view_social_network_tv_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull(request);
        // The result intent carries the chosen account as "email" and "displayName" extras.
        Intent account = new Intent().putExtra("email", email).putExtra("displayName", "Test User");
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, account);
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        // settleUntil stops as soon as the login is stored. settle then lets the remaining posted
        // work, such as starting the main screen, run before the caller checks it.
        AppTesting.settle();
        assertEquals(email, UserPrefs.getEmail(context()));
        return UserPrefs.getToken(context());
    }

    @Test
    public void enterAsGuest() throws Exception {
        Activity splash = splash();
        // Guest entry needs no server reply: the main screen starts right away and no login is
        // stored.
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        assertMainStarted(splash);
        assertFalse(UserPrefs.isLoggedIn(context()));
    }
}
