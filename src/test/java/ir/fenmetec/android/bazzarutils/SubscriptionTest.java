/*
 * Walks the subscription purchase flow through the UI for a newly signed-in user. The user opens
 * the packages from the menu footer, picks one, and uses or skips a discount code. The flow then
 * ends either in the store's unpaid message or in BuyPackageDialog and activation. Setting the
 * static IabHelper.testPurchase reports a paid purchase. The server's state is read directly
 * through Users/UserExpireDate. The app's state is read through AppController.isOnPlayerScreen and
 * SettingsStore.
 */
package ir.fenmetec.android.bazzarutils;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.AppTestCase;
import ir.fenmetec.android.AppTesting;
import ir.fenmetec.android.MenuTesting;
import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.dialog.BuyPackageDialog;
import ir.fenmetec.android.dialog.DiscountCodeDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.fragment.SubscriptionFragment;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Subscription, opened from the menu footer: the packages, the discount code, the
 * purchase in the Bazaar store (its stand-in answers unpaid unless this test reports a purchase),
 * BuyPackageDialog and the server's activation, then the days left in the menu.
 */
public class SubscriptionTest extends AppTestCase {

    /**
     * assertSame on the class requires exactly SubscriptionFragment, not a subclass. The wait ends
     * once at least one package row has loaded.
     */
    private static ViewGroup openPackages(MainActivity main) throws Exception {
        MenuTesting.openMenu(main);
        MenuTesting.menuView(main).findViewById(R.id.fragment_right_menu_ll_footer_holder).performClick();
        AppTesting.settle();
        assertSame(SubscriptionFragment.class, AppTesting.shownFragment(main).getClass());
        ViewGroup list = (ViewGroup) main.findViewById(R.id.fragment_subscription_rc_list);
        AppTesting.settleUntil(() -> rows(list).size() > 0);
        return list;
    }

    /** The package rows: the tappable views around each package picture. */
    private static List<View> rows(View view) {
        List<View> rows = new ArrayList<>();
        for (View row : AppTesting.views(view, R.id.view_subscription_row_img_pic)) {
            // Climbs from the picture to the nearest view with a click listener, which may be the
            // picture itself. That view is the one a tap reaches.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            rows.add(row);
        }
        return rows;
    }

    /** Taps a package and returns the discount code dialog it opens. */
    private static DiscountCodeDialog choosePackage(ViewGroup list, int index) throws Exception {
        // index counts rows in the order their pictures appear, so 0 is the first package.
        rows(list).get(index).performClick();
        AppTesting.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DiscountCodeDialog && dialog.isShowing());
        return (DiscountCodeDialog) dialog;
    }

    private static boolean serverHasActivePackage(String token) throws Exception {
        // The expire date is "<end>-<now>". An end of 0, giving a "0-" prefix, means the user has
        // no package.
        String expire = AppTesting.call("Users/UserExpireDate", "UserID=" + token).get("m_Item2").getAsString();
        return !expire.startsWith("0-");
    }

    @Test
    public void unpaidPurchaseActivatesNothing() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        ViewGroup list = openPackages(main);
        // The list shows exactly three packages.
        assertEquals(3, rows(list).size());

        DiscountCodeDialog discount = choosePackage(list, 0);
        // The no-code button skips the discount and goes straight to the purchase.
        discount.findViewById(R.id.dialog_discount_code_btn_no_code).performClick();
        AppTesting.settle();

        // the store answers unpaid: its message, and no BuyPackageDialog
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertFalse(serverHasActivePackage(UserPrefs.getToken(main)));
        assertFalse(AppController.getInstance().isOnPlayerScreen());
    }

    @Test
    public void reportedPurchaseIsActivatedAndMenuShowsDaysLeft() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        ViewGroup list = openPackages(main);
        // The purchase token includes System.nanoTime, so each run reports a different one.
        IabHelper.testPurchase = new Purchase("1", "purchase-" + System.nanoTime());

        choosePackage(list, 0).findViewById(R.id.dialog_discount_code_btn_no_code).performClick();
        AppTesting.settle();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyPackageDialog && buy.isShowing());
        buy.findViewById(R.id.dialog_buy_package_btn_submit).performClick();
        // Waits until the activation has been stored and the app sees an active status.
        AppTesting.settleUntil(() -> AppController.getInstance().isOnPlayerScreen());

        assertEquals(main.getString(R.string.toast_package_successfully_activated), AppTesting.latestMessage());
        assertTrue(serverHasActivePackage(UserPrefs.getToken(main)));
        // 30 days from the purchase; a second passed between payment and check gives 29 days and 24 hours
        String leftTime = SettingsStore.getLeftTime(main);
        assertTrue(leftTime, leftTime.equals(main.getString(R.string.x_days_x_hour, "30", "0"))
                || leftTime.equals(main.getString(R.string.x_days_x_hour, "29", "24")));

        // back to the feed, and the menu shows the days left
        main.onBackPressed();
        AppTesting.settle();
        MenuTesting.openMenu(main);
        View menu = MenuTesting.menuView(main);
        // Once the subscription is active, the menu shows the days-left line and retitles the
        // package entry.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fragment_right_menu_tv_package_left_days).getVisibility());
        assertEquals(main.getString(R.string.continue_subscription),
                ((TextView) menu.findViewById(R.id.fragment_right_menu_tv_package_title)).getText().toString());
        String daysLeft = ((TextView) menu.findViewById(R.id.fragment_right_menu_tv_package_left_days)).getText().toString();
        // The menu writes the count in Persian digits, and either 30 or 29 is accepted, as for
        // leftTime above.
        assertTrue(daysLeft, daysLeft.startsWith("۳۰") || daysLeft.startsWith("۲۹"));
    }

    @Test
    public void discountCodeIsCheckedByTheServer() throws Exception {
        // Registers a second user and takes that user's gift code, so the code is valid but not
        // the test user's own.
        String friendCode = MenuTesting.giftCode(AppTesting.register(AppTesting.freshEmail(), "secret2").get("m_Item2").getAsString());
        MainActivity main = MenuTesting.signInNewUser("secret1");
        ViewGroup list = openPackages(main);
        DiscountCodeDialog discount = choosePackage(list, 1);
        EditText code = (EditText) discount.findViewById(R.id.dialog_discount_code_et_email);

        // empty: rejected here
        code.setText("  ");
        discount.findViewById(R.id.dialog_discount_code_btn_submit).performClick();
        AppTesting.settle();
        // The blank code gets the same toast as a refused code. The dialog staying open is what
        // shows the purchase did not go on.
        assertEquals(main.getString(R.string.toast_error_enter_valid_gift_code), AppTesting.latestMessage());
        assertTrue(discount.isShowing());

        // a code that no user holds: the server refuses it, the dialog stays and nothing is stored
        code.setText("NOSUCHCODE");
        discount.findViewById(R.id.dialog_discount_code_btn_submit).performClick();
        AppTesting.settle();
        assertEquals(main.getString(R.string.toast_error_enter_valid_gift_code), AppTesting.latestMessage());
        assertTrue(discount.isShowing());
        // The stored last code is still the empty string, so a refused code is not saved.
        assertEquals("", SettingsStore.getLastDiscountCode(main));

        // another user's code: accepted, stored, and the purchase goes on (to the store, unpaid)
        code.setText(friendCode);
        discount.findViewById(R.id.dialog_discount_code_btn_submit).performClick();
        AppTesting.settle();
        // An accepted code closes the dialog and is saved. The purchase continues, and the store's
        // unpaid message appears, so no status is stored.
        assertFalse(discount.isShowing());
        assertEquals(friendCode, SettingsStore.getLastDiscountCode(main));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertNull(SettingsStore.getUserStatus(main));
    }
}
