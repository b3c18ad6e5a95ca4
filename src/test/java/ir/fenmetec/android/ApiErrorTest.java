package ir.fenmetec.android;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import ir.fenmetec.android.api.CredentialsRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.After;
import org.junit.Test;

import static ir.fenmetec.android.AppTesting.context;
import static ir.fenmetec.android.AppTesting.latestMessage;
import static ir.fenmetec.android.AppTesting.signIn;
import static ir.fenmetec.android.AppTesting.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The error paths of the requests (ApiCallback, ErrorHandler, ApiError): no network, a server
 * error status, an unknown status and a reply that cannot be read each reach the listener as their
 * own message.
 */
public class ApiErrorTest extends AppTestCase {

    private HttpServer http;

    @After
    public void stopServer() {
        // Tests that never call answer() leave this null.
        if (http != null)
            http.stop(0);
    }

    /** The message with which a sign-in request at the app's base URL fails. */
    private static String loginError() throws Exception {
        AppTesting.Outcome<Pair> outcome = new AppTesting.Outcome<>();
        // Goes to whatever base URL the test set, usually through answer(). Only the error is
        // read.
        new CredentialsRequest().login("a@example.com", "secret", outcome);
        AppTesting.settleUntil(() -> outcome.done);
        // settleUntil fails after ten seconds if neither callback runs.
        return outcome.error.getMessage(context());
    }

    @Test
    public void signInWithoutNetworkShowsTheNoInternetMessage() throws Exception {
        Activity splash = splash();
        // The port was free a moment ago, so the connection is refused. The app must report that
        // as no internet and stay signed out.
        System.setProperty("api.base.url", AppTesting.unreachableBaseUrl());
        signIn(splash, "a@example.com", "secret");
        AppTesting.settleUntil(() -> latestMessage() != null);

        assertEquals(context().getString(R.string.error_no_internet_access), latestMessage());
        assertFalse(UserPrefs.isLoggedIn(context()));
    }

    @Test
    public void serverErrorStatusesReachTheListenerAsTheirMessages() throws Exception {
        http = AppTesting.answer(500, "oops");
        assertEquals(context().getString(R.string.error_500_internal_error), loginError());
        // a status without its own message gets the not-parsable text with the status appended
        http.stop(0);
        http = AppTesting.answer(418, "teapot");
        // Status 418 has no message of its own: the not-parsable text with " (418)" appended.
        assertEquals(context().getString(R.string.error_1000_not_parsable_response) + " (418)", loginError());
    }

    @Test
    public void anUnreadableReplyIsReportedAsCode1000() throws Exception {
        http = AppTesting.answer(200, "not json");
        // A 200 whose body is not JSON gets the same text with code 1000 appended.
        assertEquals(context().getString(R.string.error_1000_not_parsable_response) + " (1000)", loginError());
    }
}
