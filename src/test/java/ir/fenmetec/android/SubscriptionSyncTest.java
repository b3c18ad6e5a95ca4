package ir.fenmetec.android;

import android.content.Context;

import ir.fenmetec.android.auth.SubscriptionSynchronizer;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * SubscriptionSynchronizer's rules: the expire date "<end>-<now>" (seconds) becomes the stored
 * status and the days and hours left that the menu shows; AppController.isOnPlayerScreen reads
 * the status. A token the server does not know gets false, so the stored value is the one read.
 */
public class SubscriptionSyncTest extends AppTestCase {

    /**
     * The stored status value that positiveDifferenceGivesDaysAndHoursRoundedUp expects for an
     * active subscription.
     */
    private static final String ACTIVE = Pair.class.getCanonicalName();

    private final Context app = RuntimeEnvironment.getApplication();

    private void syncStored(String leftDays, String statusBefore) throws Exception {
        // The server does not know this token, so the leftDays set just below is the value parsed.
        UserPrefs.setToken(app, "unknown-token");
        SettingsStore.setLeftDays(app, leftDays);
        SettingsStore.setUserStatus(app, statusBefore);
        new SubscriptionSynchronizer(app).checkSubscription();
        AppTesting.settle();
    }

    @Test
    public void positiveDifferenceGivesDaysAndHoursRoundedUp() throws Exception {
        // 180001 seconds: 2 days, and 7201 seconds are 3 hours when rounded up
        syncStored("190001-10000", null);
        assertEquals(ACTIVE, SettingsStore.getUserStatus(app));
        assertTrue(AppController.getInstance().isOnPlayerScreen());
        assertEquals(app.getString(R.string.x_days_x_hour, "2", "3"), SettingsStore.getLeftTime(app));
    }

    @Test
    public void endedOrUnreadableDateClearsStatus() throws Exception {
        // A difference of 0 seconds counts as ended: the status is cleared.
        syncStored("100-100", ACTIVE);
        assertNull(SettingsStore.getUserStatus(app));
        assertFalse(AppController.getInstance().isOnPlayerScreen());

        // No dash, so the date cannot be read; that clears the status as well.
        syncStored("100", ACTIVE);
        assertNull(SettingsStore.getUserStatus(app));
    }

    @Test
    public void serverDateReplacesStoredOne() throws Exception {
        // a user with no package: the server sends "0-<now>"
        UserPrefs.setToken(app, AppTesting.register(AppTesting.freshEmail(), "secret1").get("m_Item2").getAsString());
        SettingsStore.setLeftDays(app, "190001-10000");
        SettingsStore.setUserStatus(app, ACTIVE);
        new SubscriptionSynchronizer(app).checkSubscription();
        // The server answers later, so this waits until the reply has cleared the status.
        AppTesting.settleUntil(() -> SettingsStore.getUserStatus(app) == null);
        // The server's "0-<now>" overwrote the stored "190001-10000".
        assertTrue(SettingsStore.getLeftDays(app).startsWith("0-"));
    }

    @Test
    public void signedOutStatusIsClearedAtOnce() {
        SettingsStore.setUserStatus(app, ACTIVE);
        // No settle here: with no sign-in the status is cleared inside checkSubscription itself.
        new SubscriptionSynchronizer(app).checkSubscription();
        assertNull(SettingsStore.getUserStatus(app));
    }
}
