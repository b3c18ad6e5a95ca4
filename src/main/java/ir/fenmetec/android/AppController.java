package ir.fenmetec.android;

import android.app.Activity;
import android.content.Intent;
import android.support.b.b_2;

import com.google.android.gms.a.e;
import com.google.android.gms.a.i;

import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.media.StoryDownloader2;
import ir.fenmetec.android.media.StoryStore;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

public class AppController extends b_2 {

    private static AppController instance; // singleton instance is static

    private i tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until the application's onCreate has run. Static helpers
        // elsewhere depend on it being set.
        instance = this;
    }

    /**
     * Created on first call and reused afterwards. Synchronization ensures concurrent first
     * callers share one tracker.
     */
    synchronized public i getTracker() {
        if (tracker == null) {
            tracker = e.a(this).a(R.xml.global_tracker);
        }
        return tracker;
    }

    synchronized public static AppController getInstance(){
        return instance;
    }

    /**
     * Clears the stored token, profile and days left, and tells the player to stop. It then
     * cancels the recorded downloads before resetting the downloader and story singletons, so
     * later access builds fresh ones. Only after that does it open the splash screen and close the
     * calling activity.
     */
    public static void logout(Activity activity){
        UserPrefs.setToken(activity,null);
        UserPrefs.setProfile(activity,null);
        SettingsStore.setLeftDays(activity,null);

        Intent intent=new Intent();
        intent.setAction("ACTION_STOP_PLAYER");
        activity.sendBroadcast(intent);

        StoryDownloader2.getInstance().cancelAll();
        StoryDownloader2.reset();
        StoryStore.reset();

        Navigator.startActivity(activity, SplashActivity.class);
        activity.finish();
    }

    public boolean hasUser(){
        return UserPrefs.getToken(instance)!=null;
    }

    public boolean isOnPlayerScreen(){
        // The user is on the player screen exactly when the stored status equals Pair's canonical
        // class name. A null status counts as not on it.
        return SettingsStore.getUserStatus(this)!=null && SettingsStore.getUserStatus(this).equals(Pair.class.getCanonicalName());
    }

}
