/*
 * Refreshes the stored subscription state. With no saved token it clears the user status.
 * Otherwise it asks the server, stores the returned days string on success, and then rebuilds the
 * status and the remaining-time text from whatever days string is stored. An error response still
 * rebuilds from the value stored earlier.
 */
package ir.fenmetec.android.auth;

import android.content.Context;

import ir.fenmetec.android.R;
import ir.fenmetec.android.fragment.MenuFragment;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.StoryRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

public class SubscriptionSynchronizer {
    private Context context;

    public SubscriptionSynchronizer(Context context) {
        this.context = context;
    }

    public void checkSubscription() {
        String token = UserPrefs.getToken(context);

        if (token == null) {
            Logger.logInfo(MenuFragment.class, "User is not login");
            SettingsStore.setUserStatus(context, null);
        } else {
            new StoryRequest().getStory(token, new ResultListener<Pair>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Pair result) {
                    if (result.getItem1()){
                        String days = result.getItem2();
                        SettingsStore.setLeftDays(SubscriptionSynchronizer.this.context, days);
                    }

                    updateRemainingTime();
                }

                @Override
                public void onError(ApiError error) {
                    updateRemainingTime();
                    Logger.logInfo(MenuFragment.class, error.getMessage(context));
                }
            });
        }
    }

    private void updateRemainingTime() {
        long diffHour = 0;

        try {
            String days = SettingsStore.getLeftDays(context);

            // The stored string has the form 'total-left': the text before the first '-' is total
            // and the text after it is left. With '100000-10000', diffHour is 90000. A null
            // string, or one without '-', throws; the exception is swallowed and diffHour stays 0.
            long left = Long.decode(days.substring(days.indexOf("-") + 1, days.length()));
            long total = Long.decode(days.substring(0, days.indexOf("-")));

            diffHour = total - left;
        } catch (Throwable e) {
        }

        if (diffHour > 0) {
            // A positive difference stores a non-null status string; zero or less clears the
            // status to null.
            SettingsStore.setUserStatus(context, Pair.class.getCanonicalName());

            // Both values treat diffHour as seconds. For 90000, minute is ceil(3600 / 3600.0) = 1
            // and hours is floor(90000 / 86400.0) = 1.
            int minute = (int) Math.ceil((diffHour % (60 * 60 * 24) / 60.0 / 60.0));
            int hours = (int) Math.floor(diffHour / 60.0 / 60.0 / 24.0);

            String text = context.getString(R.string.x_days_x_hour,"" +
                    hours, "" + minute);

            SettingsStore.setLeftTime(
                    context, text);
        } else {
            SettingsStore.setUserStatus(context, null);
        }
    }
}
