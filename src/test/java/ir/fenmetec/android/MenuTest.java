/*
 * Opens the right-hand menu as a guest or as a newly signed-up user and checks what it shows and
 * where its rows lead. MenuTesting finds the menu's views and its current fragment, and clicks
 * rows by their icon drawable. A submenu is detected by the exact class of the menu fragment. Back
 * or the return row pops a submenu before back closes the menu. The rate-us tests check the intent
 * sent to an app store package and the message shown when starting an activity nothing can handle
 * fails.
 */
package ir.fenmetec.android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.fragment.ContactMenuFragment;
import ir.fenmetec.android.fragment.MenuFragment;
import ir.fenmetec.android.fragment.ProfileMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The right-hand drawer menu and rate us: the header when signed in or not, the
 * footer, the submenus pushed over the menu and popped by back.
 */
public class MenuTest extends AppTestCase {

    /**
     * Looks the id up only inside the menu's own view.
     */
    private static View menuView(MainActivity main, int id) {
        return MenuTesting.menuView(main).findViewById(id);
    }

    @Test
    public void guestMenuOffersSignInAndFooterAsksToSignUp() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        MenuTesting.openMenu(main);

        assertEquals(View.VISIBLE, menuView(main, R.id.fragment_right_menu_ll_auth).getVisibility());
        assertEquals(View.GONE, menuView(main, R.id.fragment_right_menu_tv_username).getVisibility());
        // A guest's package title offers to buy a subscription.
        assertEquals(main.getString(R.string.buy_subscription),
                ((TextView) menuView(main, R.id.fragment_right_menu_tv_package_title)).getText().toString());

        // the profile needs an account: nothing is pushed over the menu
        MenuTesting.clickMenuItem(main, R.drawable.ic_profile_selector);
        // The class is compared exactly, so any submenu pushed over the menu would fail this.
        assertSame(MenuFragment.class, MenuTesting.menuFragment(main).getClass());

        // The footer sends a guest off to sign up: a toast appears and the splash screen is the
        // next started activity.
        menuView(main, R.id.fragment_right_menu_ll_footer_holder).performClick();
        AppTesting.settle();
        assertEquals(main.getString(R.string.toast_error_signup_first), AppTesting.latestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInMenuGreetsUserAndBackPopsSubmenus() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        MenuTesting.openMenu(main);
        assertTrue(main.findViewById(R.id.activity_main_fragment_frag_right_menu).isShown());

        assertEquals(View.GONE, menuView(main, R.id.fragment_right_menu_ll_auth).getVisibility());
        assertEquals(View.VISIBLE, menuView(main, R.id.fragment_right_menu_tv_username).getVisibility());
        // The signed-in header hides the sign-in row and shows a username with a fixed word in it.
        assertTrue(((TextView) menuView(main, R.id.fragment_right_menu_tv_username)).getText().toString().contains("کودک"));

        MenuTesting.clickMenuItem(main, R.drawable.ic_profile_selector);
        Fragment profileMenu = MenuTesting.menuFragment(main);
        assertSame(ProfileMenuFragment.class, profileMenu.getClass());
        // A pushed submenu shows the return row in the menu.
        assertEquals(View.VISIBLE, menuView(main, R.id.fragment_right_menu_tv_return).getVisibility());

        // back pops the submenu and leaves the menu open; a second back closes the menu
        main.onBackPressed();
        AppTesting.settle();
        assertSame(MenuFragment.class, MenuTesting.menuFragment(main).getClass());
        assertTrue(main.findViewById(R.id.activity_main_fragment_frag_right_menu).isShown());
        main.onBackPressed();
        AppTesting.settle();
        assertFalse(main.findViewById(R.id.activity_main_fragment_frag_right_menu).isShown());

        // the contact submenu's return row pops it too
        MenuTesting.openMenu(main);
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_contact_us);
        assertSame(ContactMenuFragment.class, MenuTesting.menuFragment(main).getClass());
        menuView(main, R.id.fragment_right_menu_tv_return).performClick();
        AppTesting.settle();
        assertSame(MenuFragment.class, MenuTesting.menuFragment(main).getClass());
    }

    @Test
    public void rateUsOpensTheAppInBazaar() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        MenuTesting.openMenu(main);
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_rate_us);

        Intent bazaar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, bazaar.getAction());
        assertEquals("com.farsitel.bazaar", bazaar.getPackage());
        assertEquals("bazaar://details?id=" + main.getPackageName(), bazaar.getDataString());
        // Starting the store intent also closes the menu.
        assertFalse(main.findViewById(R.id.activity_main_fragment_frag_right_menu).isShown());
    }

    @Test
    public void rateUsWithoutBazaarShowsMessage() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // as on a device without that store app.
        shadowOf(main.getApplication()).checkActivities(true);
        MenuTesting.openMenu(main);
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_rate_us);

        // No activity is recorded, and the failure is reported in a showing dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("نرم افزار بازار یافت نشد", AppTesting.latestMessage());
    }
}
