package ir.fenmetec.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.model.IdName;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the drawer menu's jobs: an account signed in through the sign-in screen, the
 * menu opened from the toolbar and its rows clicked.
 */
public final class MenuTesting {

    private MenuTesting() {
    }

    /** The user's own gift code as the server keeps it. */
    public static String giftCode(String token) throws Exception {
        // Reads the first entry of AllUsers. get(0) throws if the server returns none.
        return AppTesting.call("register/GetUsers/" + token, null).getAsJsonArray("AllUsers")
                .get(0).getAsJsonObject().get("GiftCode").getAsString();
    }

    /** Signs in on the sign-in screen and returns the main screen that it opens. */
    public static MainActivity signIn(String email, String password) throws Exception {
        Activity splash = AppTesting.splash();
        AppTesting.signIn(splash, email, password);
        // peekNextStartedActivity does not consume the intent, so the line below still gets it.
        AppTesting.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppTesting.openMain(shadowOf(splash).getNextStartedActivity());
    }

    /** A new account, signed in; returns the main screen. */
    public static MainActivity signInNewUser(String password) throws Exception {
        // A new email on every call, so registering does not run into an account made earlier.
        String email = AppTesting.freshEmail();
        AppTesting.register(email, password);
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

    /** The view of the fragment on top in the right menu. */
    public static View menuView(Activity main) {
        return AppTesting.shownView(main, R.id.activity_main_fragment_frag_right_menu);
    }

    /** Clicks the row of the top menu whose icon (the row's id) is the given drawable. */
    public static void clickMenuItem(FragmentActivity main, int iconId) throws Exception {
        ListView list = (ListView) menuView(main).findViewById(R.id.fragmnt_right_menu_lst_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IdName) list.getAdapter().getItem(i)).getId() == iconId) {
                // Passes a row view made by getView and uses i as both position and id, so the
                // list does not need to be laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppTesting.settle();
                // Only the first row with a matching id is clicked.
                return;
            }
        }
        // The test fails when no row carries that icon.
        fail("no menu row with that icon");
    }

    /** Opens the menu, then its submenu with the given icon, and clicks the submenu's row with the other icon. */
    public static void clickSubmenuItem(FragmentActivity main, int submenuIconId, int iconId) throws Exception {
        openMenu(main);
        clickMenuItem(main, submenuIconId);
        // menuView reads the top fragment, so this click lands on the submenu that the previous
        // click pushed.
        clickMenuItem(main, iconId);
    }
}
