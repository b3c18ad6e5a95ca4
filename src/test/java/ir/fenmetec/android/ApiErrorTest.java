package ir.fenmetec.android;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import ir.fenmetec.android.api.CredentialsRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static ir.fenmetec.android.AuthTest.context;
import static ir.fenmetec.android.AuthTest.message;
import static ir.fenmetec.android.AuthTest.splash;
import static ir.fenmetec.android.AuthTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The error paths of the requests (ApiCallback, ErrorHandler, ApiError): no network, a server
 * error status, an unknown status and a reply that cannot be read each reach the listener as their
 * own message.
 */
public class ApiErrorTest extends AppTestCase {

    private static HttpServer statusServer;

    /** A base URL whose every call is answered with the given status and body. */
    private static String answering(int status, String body) throws Exception {
        if (statusServer == null) {
            statusServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            statusServer.createContext("/", exchange -> {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                byte[] bytes = java.net.URLDecoder.decode(parts[2], "UTF-8").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(Integer.parseInt(parts[1]), bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            statusServer.start();
        }
        return "http://127.0.0.1:" + statusServer.getAddress().getPort() + "/" + status + "/"
                + java.net.URLEncoder.encode(body, "UTF-8") + "/";
    }

    private static String loginError(String baseUrl) throws Exception {
        System.setProperty("api.base.url", baseUrl);
        AtomicReference<ApiError> error = new AtomicReference<>();
        new CredentialsRequest().login("a@example.com", "secret", new ResultListener<Pair>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Pair result) {
                throw new AssertionError("no success expected");
            }

            @Override
            public void onError(ApiError apiError) {
                error.set(apiError);
            }
        });
        AppTesting.settleUntil(() -> error.get() != null);
        return error.get().getMessage(context());
    }

    @Test
    public void signInWithoutNetworkShowsTheNoInternetMessage() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Activity splash = splash();
        System.setProperty("api.base.url", "http://127.0.0.1:" + closedPort + "/api/");
        type(splash, R.id.fragment_sign_in_et_email, "a@example.com");
        type(splash, R.id.fragment_sign_in_et_pass, "secret");
        splash.findViewById(R.id.fragment_sign_in_btn_submit).performClick();
        AppTesting.settleUntil(() -> message() != null);

        assertEquals(context().getString(R.string.error_no_internet_access), message());
        assertFalse(UserPrefs.isLoggedIn(context()));
    }

    @Test
    public void serverErrorStatusesReachTheListenerAsTheirMessages() throws Exception {
        assertEquals(context().getString(R.string.error_500_internal_error), loginError(answering(500, "oops")));
        assertEquals(context().getString(R.string.error_404_not_found), loginError(server.baseUrl() + "missing/"));
        // a status without its own message gets the not-parsable text with the status appended
        assertEquals(context().getString(R.string.error_1000_not_parsable_response) + " (418)",
                loginError(answering(418, "teapot")));
    }

    @Test
    public void anUnreadableReplyIsReportedAsCode1000() throws Exception {
        assertEquals(context().getString(R.string.error_1000_not_parsable_response) + " (1000)",
                loginError(answering(200, "not json")));
    }
}
