/*
 * Tests the pages that the menu opens in SinglePageActivity. A menu or submenu row click makes
 * MainActivity start an intent. openPage takes that intent, checks its target, and builds the page
 * from it under Robolectric, because an intent that was started is only recorded. The tests then
 * check which fragment the page shows and which intents its links start. The bug-report tests need
 * a signed-in user: one leaves the page while its subjects load, the other sends a report and
 * reads it back from the server stub.
 */
package ir.fenmetec.android;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SinglePageActivity;
import ir.fenmetec.android.fragment.AboutUsFragment;
import ir.fenmetec.android.fragment.ContactUsFragment;
import ir.fenmetec.android.fragment.ReportBugsFragment;
import ir.fenmetec.android.fragment.WorkWithUsFragment;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single pages, opened from the menu and its contact submenu: contact us with its
 * dial, email, web and map intents, about us, work with us, and report a bug to the server.
 */
public class SinglePageTest extends AppTestCase {

    /** Clicks a row of the contact submenu and opens the page it starts. */
    private static SinglePageActivity openContactItem(MainActivity main, int iconId) throws Exception {
        // Reopens the menu each time, then the contact submenu, then the given row.
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_menu_contact_us, iconId);
        return openPage(main);
    }

    /**
     * Reads the intent MainActivity recorded and builds the page with setup(), which runs it
     * through create, start and resume and makes it visible, then settles so its fragment is
     * attached.
     */
    private static SinglePageActivity openPage(MainActivity main) throws Exception {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SinglePageActivity.class.getName(), intent.getComponent().getClassName());
        SinglePageActivity page = Robolectric.buildActivity(SinglePageActivity.class, intent).setup().get();
        AppTesting.settle();
        return page;
    }

    /**
     * Returns the fragment in the page's holder, so a test can tell which page the intent chose.
     */
    private static Fragment shown(SinglePageActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.activity_single_page_frag_holder);
    }

    /**
     * Returns the intent the click started, or null if the click started nothing.
     */
    private static Intent click(SinglePageActivity page, int id) {
        // ButterKnife takes one click per turn of the main looper
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void contactUsDialsMailsAndOpensWebAndMap() throws Exception {
        // The contact-info row of the contact submenu must open ContactUsFragment with its title
        // in the toolbar.
        SinglePageActivity page = openContactItem(AppTesting.enterAsGuest(), R.drawable.ic_menu_contact_info);
        assertSame(ContactUsFragment.class, shown(page).getClass());
        assertEquals(page.getString(R.string.menu_contact_info), AppTesting.toolbarTitle(page));

        Intent dial = click(page, R.id.fragment_contact_us_tv_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone is dialed, not called, with a tel: URI built from the contact phone string.
        assertEquals("tel:" + page.getString(R.string.contact_us_phone), dial.getDataString());
        Intent mail = click(page, R.id.fragment_contact_us_tv_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + page.getString(R.string.contact_us_email), mail.getDataString());
        Intent web = click(page, R.id.fragment_contact_us_tv_web);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(page.getString(R.string.contact_us_web), web.getDataString());
        Intent map = click(page, R.id.fragment_contact_us_tv_address);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the maps prefix is checked, not the place in the URL.
        assertTrue(map.getDataString().startsWith("https://www.google.com/maps/"));
    }

    @Test
    public void aboutUsAndWorkWithUsPagesOpen() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        // About us is a row of the contact submenu.
        assertSame(AboutUsFragment.class, shown(openContactItem(main, R.drawable.ic_menu_about_us)).getClass());

        MenuTesting.openMenu(main);
        // Work with us is a row of the top menu, so the menu is opened again without going through
        // the submenu.
        MenuTesting.clickMenuItem(main, R.drawable.ic_menu_work_with_us);
        SinglePageActivity work = openPage(main);
        assertSame(WorkWithUsFragment.class, shown(work).getClass());
        Intent mail = click(work, R.id.fragment_work_with_us_tv_email);
        assertEquals("mailto:" + work.getString(R.string.contact_us_email), mail.getDataString());
    }

    @Test
    public void leavingTheBugReportBeforeItsSubjectsArriveDoesNotCrash() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        MenuTesting.clickSubmenuItem(main, R.drawable.ic_menu_contact_us, R.drawable.ic_menu_report_bug_selector);
        // Built step by step instead of with setup(), so the test can tear the page down right
        // after its first looper turn.
        ActivityController<SinglePageActivity> page = Robolectric.buildActivity(SinglePageActivity.class, shadowOf(main).getNextStartedActivity()).create().start().resume();
        // the screen's view is made and its request sent, then the user leaves
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before the subjects request is answered; the following settle delivers the
        // late reply, and the test passes only if nothing throws.
        page.pause().stop().destroy();
        AppTesting.settle();
    }

    @Test
    public void bugReportReachesTheServer() throws Exception {
        MainActivity main = MenuTesting.signInNewUser("secret1");
        SinglePageActivity page = openContactItem(main, R.drawable.ic_menu_report_bug_selector);
        assertSame(ReportBugsFragment.class, shown(page).getClass());
        Spinner subjects = (Spinner) page.findViewById(R.id.fragment_report_bugs_spin_subject);
        // The subjects spinner is filled from the server; the test waits for its four entries
        // before it taps send.
        AppTesting.settleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 4);

        // no text: refused here
        page.findViewById(R.id.fragment_report_bugs_btn_send).performClick();
        AppTesting.settle();
        assertEquals(page.getString(R.string.toast_error_select_a_message), AppTesting.latestMessage());

        // Counted first because the server stub keeps every report; the check below expects
        // exactly one more.
        int before = server.getErrorReports().size();
        ((EditText) page.findViewById(R.id.fragment_report_bugs_et_text)).setText("قصه پخش نمی‌شود");
        page.findViewById(R.id.fragment_report_bugs_btn_send).performClick();
        AppTesting.settle();
        // Success is shown as a toast, while the empty-text refusal above comes through
        // latestMessage.
        assertEquals(page.getString(R.string.toast_error_reported), AppTesting.latestToast());
        List<Map<String, String>> reports = server.getErrorReports();
        assertEquals(before + 1, reports.size());
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("قصه پخش نمی‌شود", report.get("ErrorText"));
        // The subject that the spinner is left on is sent by name, and the user's token is sent as
        // UserID.
        assertEquals("پخش نشدن داستان", report.get("ErrorSubject"));
        assertEquals(UserPrefs.getToken(page), report.get("UserID"));
    }
}
