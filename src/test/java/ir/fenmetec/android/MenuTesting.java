package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.model.IdName;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the drawer menu's jobs: an account on the API server stand-in, sign-in through
 * the sign-in screen, the menu opened from the toolbar and its rows clicked.
 */
public final class MenuTesting {

    private static final AtomicInteger counter = new AtomicInteger();

    private MenuTesting() {
    }

    public static String newEmail() {
        return "menu" + System.nanoTime() + "-" + counter.incrementAndGet() + "@example.com";
    }

    /** Registers an account directly on the server (the app's sign-up is another job) and returns its token. */
    public static String register(ApiServer server, String email, String password) throws Exception {
        JsonObject pair = call(server, "Register/RegisterUser", "Email=" + URLEncoder.encode(email, "UTF-8")
                + "&Password=" + password + "&Mobile=09120000000&RegIP=127.0.0.1&DeviceTypeID=1");
        return pair.get("m_Item2").getAsString();
    }

    /** The user's own gift code as the server keeps it. */
    public static String giftCode(ApiServer server, String token) throws Exception {
        return call(server, "register/GetUsers/" + token, null).getAsJsonArray("AllUsers")
                .get(0).getAsJsonObject().get("GiftCode").getAsString();
    }

    /** Posts a form (or GETs when null) to the server and reads its JSON object reply. */
    public static JsonObject call(ApiServer server, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs in on the sign-in screen and returns the main screen that it opens. */
    public static MainActivity signIn(String email, String password) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.settle();
        ((EditText) splash.findViewById(R.id.fragment_sign_in_et_email)).setText(email);
        ((EditText) splash.findViewById(R.id.fragment_sign_in_et_pass)).setText(password);
        splash.findViewById(R.id.fragment_sign_in_btn_submit).performClick();
        AppTesting.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTesting.settle();
        return main;
    }

    /** Enters as a guest from the sign-in screen; returns the main screen. */
    public static MainActivity enterAsGuest() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.settle();
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AppTesting.settle();
        return main;
    }

    /** A new account, signed in; returns the main screen. */
    public static MainActivity signInNewUser(ApiServer server, String password) throws Exception {
        String email = newEmail();
        register(server, email, password);
        return signIn(email, password);
    }

    public static void openMenu(Activity main) throws Exception {
        main.findViewById(R.id.view_toolbar_img_menu).performClick();
        AppTesting.settle();
    }

    /** The fragment on top in the right menu: the menu, or a submenu pushed over it. */
    public static Fragment menuFragment(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_frag_right_menu);
    }

    /** Clicks the row of the top menu whose icon (the row's id) is the given drawable. */
    public static void clickMenuItem(FragmentActivity main, int iconId) throws Exception {
        ListView list = (ListView) menuFragment(main).getView().findViewById(R.id.fragmnt_right_menu_lst_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IdName) list.getAdapter().getItem(i)).getId() == iconId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppTesting.settle();
                return;
            }
        }
        fail("no menu row with that icon");
    }

    /** The fragment shown in the main holder. */
    public static Fragment mainFragment(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
    }

    /** The text of the message dialog on screen (MessageDialog). */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_alert_tv_text);
        assertNotNull("the latest dialog is not a message", text);
        return text.getText().toString();
    }

    /** The text of the app's latest toast (ToastHelper's custom view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        View view = toast.getView();
        return ((TextView) view.findViewById(R.id.toast_custom_tv_text)).getText().toString();
    }
}
