/*
 * Tests sharing the user's gift code. openShareScreen signs in a new account, fetches that
 * account's code straight from the server with its token, and opens the menu's gift row. It then
 * waits until the share screen shows the same code. The tests then tap the share buttons and
 * inspect the intents that were started, or the message shown when the target app is missing; one
 * test instead makes the gift-code request fail.
 */
package ir.fenmetec.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.ShareDiscountCodeFragment;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share my gift code: the menu's gift row shows the user's own code from the server and
 * shares it through the chooser or straight to an app picked by its package name.
 */
public class ShareGiftCodeTest extends AppTestCase {

    /**
     * The one-element array carries the server's code back to the caller, so the test can compare
     * it with the shared text.
     */
    private static MainActivity openShareScreen(String[] code) throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        // Fetched from the API, not from the screen, so the screen can be checked against it.
        code[0] = MenuTesting.giftCode(UserPrefs.getToken(main));
        MenuTesting.openMenu(main);
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_gift_selector);
        assertSame(ShareDiscountCodeFragment.class, AppTesting.shownFragment(main).getClass());
        TextView shown = (TextView) main.findViewById(R.id.fragment_share_discount_code_tv_discount);
        // The code on screen comes from a request, so the test waits until the text view holds
        // exactly that code.
        AppTesting.settleUntil(() -> code[0].equals(shown.getText().toString()));
        return main;
    }

    @Test
    public void giftCodeFromServerIsSharedThroughChooser() throws Exception {
        String[] code = new String[1];
        MainActivity main = openShareScreen(code);

        // The general share button must start a chooser that wraps a plain-text ACTION_SEND
        // intent.
        main.findViewById(R.id.fragment_share_discount_code_img_rest).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the share_gift_count_text format filled with the code and the app
        // link string.
        assertEquals(main.getString(R.string.share_gift_count_text, code[0], main.getString(R.string.app_link_bazaar)),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedGiftCodeRequestShowsItsError() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        // Set after sign-in, so sign-in still reaches the server and only the gift-code request
        // fails, which must show the no-internet message.
        System.setProperty("api.base.url", AppTesting.unreachableBaseUrl());
        MenuTesting.openMenu(main);
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_gift_selector);
        AppTesting.settleUntil(() -> AppTesting.latestMessage() != null);
        assertEquals(main.getString(R.string.error_no_internet_access), AppTesting.latestMessage());
    }

    @Test
    public void channelShareGoesToTheNamedAppOrSaysItIsMissing() throws Exception {
        String[] code = new String[1];
        MainActivity main = openShareScreen(code);

        // Telegram is not installed yet, so no activity starts and a not-found toast is shown
        // instead.
        main.findViewById(R.id.fragment_share_discount_code_img_telegram).performClick();
        AppTesting.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_error_telegram_not_found), AppTesting.latestMessage());

        // Registers an activity under Telegram's package, with a filter for plain-text
        // ACTION_SEND, in Robolectric's package manager so that the app can find it.
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(telegram, filter);

        main.findViewById(R.id.fragment_share_discount_code_img_telegram).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        // The intent goes straight to that component, not through a chooser, and its text holds
        // the code.
        assertEquals(telegram, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(code[0]));
    }
}
