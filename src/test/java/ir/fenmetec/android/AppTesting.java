package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.auth.SongFileHelper;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.media.StoryDownloadManager;
import ir.fenmetec.android.media.StoryList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: run the main looper while the app's requests come back from the API server
 * stand-in on OkHttp's threads, and the steps many tests share: accounts on the server, the
 * sign-in screen, guest entry, the views, dialogs and toasts a screen shows.
 */
public final class AppTesting {

    /**
     * Keeps addresses distinct even if two calls read the same nanoTime.
     */
    private static final AtomicInteger accounts = new AtomicInteger();

    private AppTesting() {
    }

    /** Runs the main looper until nothing more arrives for a short while. */
    public static void settle() throws InterruptedException {
        // Ends only after five passes in a row find nothing to run, about 200 ms with the 40 ms
        // sleep. Any pass that ran work resets the count. The sleep lets OkHttp's threads post
        // their replies.
        for (int quiet = 0; quiet < 5; ) {
            // Read before idle(), since the looper is always idle afterwards.
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            Thread.sleep(40);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds from now. After that the condition counts as never reached.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more pass runs whatever was posted alongside the change that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once the main feed's list shows at least one story. */
    public static boolean hasStories(Activity main) {
        return !FeedTesting.titles(main.findViewById(R.id.fragment_main_rv_items)).isEmpty();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An email no account has yet (the server keeps its accounts for the whole run). */
    public static String freshEmail() {
        return "user" + System.nanoTime() + "x" + accounts.incrementAndGet() + "@example.com";
    }

    /** Registers an account straight on the server (the app's sign-up is a job of its own) and returns its reply. */
    public static JsonObject register(String email, String password) throws IOException {
        // Mobile, IP and device type are fixed; only the email and password vary.
        return call("Register/RegisterUser", "Email=" + URLEncoder.encode(email, "UTF-8") + "&Password="
                + URLEncoder.encode(password, "UTF-8") + "&Mobile=09120000000&RegIP=127.0.0.1&DeviceTypeID=1");
    }

    /** Posts a form (or GETs when null) straight to the server's HTTP API and reads its JSON reply. */
    public static JsonObject call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestCase.server.baseUrl() + path).openConnection();
        // A null form leaves the default GET. setDoOutput must come before getOutputStream.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException for a status of 400 or more, so callers get JSON only
        // from a successful reply.
        try (InputStream in = connection.getInputStream()) {
            // The reply must be a JSON object; an array or non-JSON text throws.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A base URL where nothing listens, as without network. */
    public static String unreachableBaseUrl() throws IOException {
        // Port 0 picks a free port. Closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
    }

    /** The last request that a server of answer() took: its path, content type and body. */
    public static final AtomicReference<String> answered = new AtomicReference<>();

    /** Points the app at a new server that answers every call with the status and body; the caller stops it. */
    public static HttpServer answer(int status, String body) throws IOException {
        // Port 0 picks a free port; backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // Recorded before the reply is sent, so it is set by the time the request's callback
            // runs.
            answered.set(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the exact length, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        // Points the app at this server itself, so callers only have to stop it.
        System.setProperty("api.base.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
        return http;
    }

    /** Names the types of Robolectric's network entries, which NetworkHelper reads for the registration's address. */
    public static void typeNetworks() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Robolectric's entries carry no type name. Each is named WIFI or MOBILE from its
            // type.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Starts the app: the splash screen, on its sign-in form when signed out. */
    public static Activity splash() throws InterruptedException {
        // setup() runs create, start, resume and makes the activity visible.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills in the sign-in form and submits it. */
    public static void signIn(Activity splash, String email, String password) throws InterruptedException {
        type(splash, R.id.fragment_sign_in_et_email, email);
        type(splash, R.id.fragment_sign_in_et_pass, password);
        splash.findViewById(R.id.fragment_sign_in_btn_submit).performClick();
        settle();
    }

    /** Opens the sign-up form from the sign-in form, fills it in and submits it. */
    public static void signUp(Activity splash, String email, String password, String mobile) throws InterruptedException {
        // Settles so the sign-up form is showing before its fields are looked up.
        splash.findViewById(R.id.fragment_sign_in_tv_sign_up).performClick();
        settle();
        type(splash, R.id.fragment_sign_up_et_email, email);
        type(splash, R.id.fragment_sign_up_et_pass, password);
        type(splash, R.id.fragment_sign_up_et_mobile, mobile);
        // No settle here; the caller waits for the outcome it expects.
        splash.findViewById(R.id.fragment_sign_up_btn_submit).performClick();
    }

    /** The intent with which the sign-in screen's "guest" opens the main screen. */
    public static Intent guestIntent() throws InterruptedException {
        Activity splash = splash();
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        // Null when the click started nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts MainActivity with the given intent and waits for the main feed. */
    public static MainActivity openMain(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Fails after ten seconds if the feed never shows a story.
        settleUntil(() -> hasStories(main));
        return main;
    }

    /** Opens the app, enters as a guest and waits for the main feed. */
    public static MainActivity enterAsGuest() throws InterruptedException {
        return openMain(guestIntent());
    }

    /** The fragment shown in the main holder. */
    public static Fragment shownFragment(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
    }

    /** The view of the fragment on top in a holder: fragments are added over each other, so the holder's last child. */
    public static View shownView(Activity activity, int holderId) {
        ViewGroup holder = activity.findViewById(holderId);
        // An empty holder gives getChildAt(-1), which returns null.
        return holder.getChildAt(holder.getChildCount() - 1);
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toolbarTitle(Activity activity) {
        return text(activity, R.id.view_toolbar_tv_title);
    }

    /** The views with the id inside a view, in the order they are laid out. */
    public static List<View> views(View view, int id) {
        List<View> views = new ArrayList<>();
        // A matching view's own children are not searched.
        if (view.getId() == id) {
            views.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return views;
    }

    /** The texts of the text views with the id inside a view, joined with commas. */
    public static String texts(View view, int textId) {
        StringBuilder texts = new StringBuilder();
        for (View text : views(view, textId)) {
            // Commas go only between texts. No matching view gives an empty string.
            texts.append(texts.length() > 0 ? "," : "").append(((TextView) text).getText());
        }
        return texts.toString();
    }

    /** The text of the message dialog on screen (MessageDialog), or null when none is showing. */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts. A dismissed latest dialog gives null, so settleUntil
        // can wait for the next message.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.dialog_alert_tv_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the app's latest toast (ToastHelper's custom view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects a toast with ToastHelper's view; none, or another view, throws.
        return ((TextView) toast.getView().findViewById(R.id.toast_custom_tv_text)).getText().toString();
    }

    /** A story as the server lists it, with only its id and name. */
    public static Story story(int id, String name) {
        // The name goes into the JSON unescaped, so it must not contain quotes or backslashes.
        return StoryList.parseJson("[{\"ID\":" + id + ",\"StoryName\":\"" + name + "\"}]", Story[].class).get(0);
    }

    /** Puts the story's file on the device, encrypted as the download leaves it. */
    public static File putStoryFile(int id) throws IOException {
        File plain = new File(context().getCacheDir(), id + ".mp3");
        // A one-byte file whose content is the id. The cast wraps above 127: 128 is stored as
        // -128.
        Files.write(plain.toPath(), new byte[]{(byte) id});
        File file = StoryDownloadManager.getInstance().getFile(id);
        // Encrypted into the path StoryDownloadManager gives for the id. The plain copy stays in
        // the cache dir.
        SongFileHelper.encryptFile(context(), file, plain);
        return file;
    }

    /** A request's listener that keeps its outcome. */
    public static class Outcome<T> implements ResultListener<T> {
        /**
         * Volatile, so the polling loop sees the write whichever thread delivers the callback.
         */
        public volatile boolean done;
        public T result;
        public ApiError error;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(ApiError error) {
            this.error = error;
            done = true;
        }
    }
}
