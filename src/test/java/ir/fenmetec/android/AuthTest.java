package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.dialog.ForgetPassDialog;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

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

    private static int counter;

    static String freshEmail() {
        return "user" + System.nanoTime() + "x" + (counter++) + "@example.com";
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers an account straight through the server's HTTP API and returns its reply. */
    static String register(String email, String password) throws IOException {
        return post("Register/RegisterUser", "Email=" + URLEncoder.encode(email, "UTF-8") + "&Password="
                + URLEncoder.encode(password, "UTF-8") + "&Mobile=09120000000&DeviceTypeID=2");
    }

    /** Posts a form straight to the server's HTTP API and returns its reply. */
    static String post(String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Names the types of Robolectric's network entries, which NetworkHelper reads for the registration's address. */
    static void typeNetworks() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static Activity splash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.settle();
        return splash;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the message dialog on screen, or null when none is showing. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.dialog_alert_tv_text);
        return text == null ? null : text.getText().toString();
    }

    static void assertMainStarted(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    static void signIn(Activity splash, String email, String password) throws InterruptedException {
        type(splash, R.id.fragment_sign_in_et_email, email);
        type(splash, R.id.fragment_sign_in_et_pass, password);
        splash.findViewById(R.id.fragment_sign_in_btn_submit).performClick();
        AppTesting.settle();
    }

    @Test
    public void startOpensSignInWhenSignedOutAndMainWhenSignedIn() throws Exception {
        Activity signedOut = splash();
        assertNotNull(signedOut.findViewById(R.id.fragment_sign_in_btn_submit));
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        UserPrefs.setToken(context(), "token");
        Activity signedIn = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertMainStarted(signedIn);
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        String email = freshEmail();
        String reply = register(email, "secret");
        Activity splash = splash();

        signIn(splash, "not-an-email", "secret");
        assertEquals(context().getString(R.string.toast_insert_valid_email), message());
        signIn(splash, email, "abc");
        assertEquals(context().getString(R.string.toast_insert_valid_password), message());

        signIn(splash, email, "secret");
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        assertMainStarted(splash);
        String token = UserPrefs.getToken(context());
        assertNotNull(token);
        assertTrue(reply.contains(token));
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
        assertEquals(context().getString(R.string.toast_insert_valid_mobile), message());

        type(splash, R.id.fragment_sign_up_et_mobile, "09121234567");
        splash.findViewById(R.id.fragment_sign_up_btn_submit).performClick();
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        assertMainStarted(splash);
        assertEquals(email, UserPrefs.getEmail(context()));
        // the account now exists on the server: a second sign-up with it gets the server's refusal
        assertTrue(register(email, "other").contains("false"));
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
        assertEquals(context().getString(R.string.toast_recovery_email_sent), message());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googleSignInRegistersAnUnknownEmailAndLogsInAKnownOne() throws Exception {
        typeNetworks();
        String email = freshEmail();
        Activity splash = splash();
        String token = googleSignIn(splash, email);
        assertMainStarted(splash);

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
        Intent account = new Intent().putExtra("email", email).putExtra("displayName", "Test User");
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, account);
        AppTesting.settleUntil(() -> UserPrefs.isLoggedIn(context()));
        AppTesting.settle();
        assertEquals(email, UserPrefs.getEmail(context()));
        return UserPrefs.getToken(context());
    }

    @Test
    public void enterAsGuest() throws Exception {
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        assertMainStarted(splash);
        assertFalse(UserPrefs.isLoggedIn(context()));
    }
}
