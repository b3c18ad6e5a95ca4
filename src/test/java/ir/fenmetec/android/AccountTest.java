/*
 * Drives MainActivity through MenuTesting submenu clicks, then checks three things: what the app
 * shows (fragment, toast, message), what the server accepts through signsInOnServer, and what
 * UserPrefs and SettingsStore hold. The password tests register a fresh email, so they do not
 * depend on accounts left over from other tests. After each action the tests call
 * AppTesting.settle or settleUntil before they assert, because the requests answer asynchronously.
 */
package ir.fenmetec.android;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.data.User;
import ir.fenmetec.android.fragment.ChangePasswordFragment;
import ir.fenmetec.android.fragment.SettingsFragment;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;

import ui.CustomSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile submenu: profile settings with countries, provinces and cities
 * saved on the server, the password change, and log out.
 */
public class AccountTest extends AppTestCase {

    /**
     * Asks the server directly, without the app, whether the pair signs in, and reads the boolean
     * from m_Item1. The email is URL-encoded for the form body. The passwords used here are
     * letters and digits only.
     */
    private static boolean signsInOnServer(String email, String password) throws Exception {
        return AppTesting.call("Login/CheckLogin", "Email=" + java.net.URLEncoder.encode(email, "UTF-8")
                + "&Password=" + password).get("m_Item1").getAsBoolean();
    }

    /**
     * Fills the old, new and repeat fields, submits, and waits; the caller then reads the
     * resulting message.
     */
    private static void changePassword(MainActivity main, String old, String fresh, String repeat) throws Exception {
        ((EditText) main.findViewById(R.id.fragment_change_password_et_old_pass)).setText(old);
        ((EditText) main.findViewById(R.id.fragment_change_password_et_new_pass)).setText(fresh);
        ((EditText) main.findViewById(R.id.fragment_change_password_et_new_pass_repeat)).setText(repeat);
        main.findViewById(R.id.fragment_change_password_btn_submit).performClick();
        AppTesting.settle();
    }

    @Test
    public void settingsSaveTheChosenProvinceAndCity() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_profile_selector, R.drawable.ic_menu_settings);
        assertSame(SettingsFragment.class, AppTesting.shownFragment(main).getClass());
        CustomSpinner countries = (CustomSpinner) main.findViewById(R.id.fragment_settings_spin_cont_name);
        CustomSpinner provinces = (CustomSpinner) main.findViewById(R.id.fragment_settings_spin_prov_name);
        CustomSpinner cities = (CustomSpinner) main.findViewById(R.id.fragment_settings_spin_city_name);
        // The three spinners fill from server answers, so the test waits for a non-empty city list
        // before reading any of them.
        AppTesting.settleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);

        // the first country (28) shows its dialling code and offers provinces and cities
        assertEquals(3, countries.getAdapter().getCount());
        // The country code field shows the dialling code of the selected country.
        assertEquals("98", AppTesting.text(main, R.id.fragment_settings_et_country_code));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_settings_fl_prov_name).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_settings_fl_city_name).getVisibility());

        // another province: its cities replace the first one's
        provinces.performClick();
        // performClick, then setSelection, then onWindowFocusChanged(true) act out opening the
        // list, choosing an item and the list closing. CustomSpinner reports the close only after
        // a click has set openInitiated and the focus comes back.
        provinces.setSelection(1);
        provinces.onWindowFocusChanged(true);
        // An id of 4 on the first city shows that the second province's cities have replaced the
        // first province's list.
        AppTesting.settleUntil(() -> ((Option) cities.getAdapter().getItem(0)).getId() == 4);
        // The city at index 1 is expected to be saved with id 5.
        cities.setSelection(1);
        ((EditText) main.findViewById(R.id.fragment_settings_et_username)).setText("سارا");
        main.findViewById(R.id.fragment_settings_btn_submit).performClick();
        AppTesting.settle();

        // The toast confirms the save; the stored profile then has to hold province 2, from index
        // 1, and city 5.
        assertEquals(main.getString(R.string.toast_profile_updated), AppTesting.latestToast());
        User saved = UserPrefs.getProfile(main);
        assertEquals(2, saved.getProvince().getId());
        assertEquals(5, saved.getCity().getId());
        MenuTesting.openMenu(main);
        // The menu greeting reads the saved profile, so the new username must appear there.
        TextView greeting = (TextView) MenuTesting.menuView(main).findViewById(R.id.fragment_right_menu_tv_username);
        assertTrue(greeting.getText().toString().contains("سارا"));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        String email = AppTesting.freshEmail();
        AppTesting.register(email, "secret1");
        MainActivity main = MenuTesting.signIn(email, "secret1");
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_profile_selector, R.drawable.ic_menu_change_pass);
        assertSame(ChangePasswordFragment.class, AppTesting.shownFragment(main).getClass());

        changePassword(main, "secret1", "newpass9", "newpass9");
        assertEquals(main.getString(R.string.toast_pass_changed_successfully), AppTesting.latestMessage());
        // The server must reject the old password once the change succeeds.
        assertFalse(signsInOnServer(email, "secret1"));
        // log out, then sign in again with the new password
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_profile_selector, R.drawable.ic_menu_logout);
        // After logging out, a sign-in with the new password has to reach MainActivity again.
        assertTrue(MenuTesting.signIn(email, "newpass9").getClass() == MainActivity.class);
    }

    @Test
    public void passwordChangeChecksOldNewAndRepeat() throws Exception {
        String email = AppTesting.freshEmail();
        AppTesting.register(email, "secret1");
        MainActivity main = MenuTesting.signIn(email, "secret1");
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_profile_selector, R.drawable.ic_menu_change_pass);

        // Each of these three cases breaks exactly one rule: a wrong old password, a new password
        // too short ("abc"), or a repeat that differs.
        changePassword(main, "wrong1", "newpass9", "newpass9");
        assertEquals(main.getString(R.string.toast_error_old_pass_not_correct), AppTesting.latestMessage());
        changePassword(main, "secret1", "abc", "abc");
        assertEquals(main.getString(R.string.toast_insert_valid_password), AppTesting.latestMessage());
        changePassword(main, "secret1", "newpass9", "newpass8");
        assertEquals(main.getString(R.string.toast_error_new_passes_not_equal), AppTesting.latestMessage());

        // After all three failures the screen stays open and the server still accepts the first
        // password.
        assertSame(ChangePasswordFragment.class, AppTesting.shownFragment(main).getClass());
        assertTrue(signsInOnServer(email, "secret1"));
    }

    @Test
    public void logoutClearsAccountAndOpensSignIn() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_profile_selector, R.drawable.ic_menu_logout);

        // Logging out clears the token, the profile and the stored left days.
        assertNull(UserPrefs.getToken(main));
        assertNull(UserPrefs.getProfile(main));
        assertNull(SettingsStore.getLeftDays(main));
        // The next activity is the splash screen, and the main screen finishes so that the back
        // key cannot return to it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
