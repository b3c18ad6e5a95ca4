/*
 * Keeps the application object in a static field from onCreate so other code can reach a Context
 * through static calls. It lazily creates one analytics tracker and answers storage and login
 * checks. It also performs logout, which clears the stored session, stops playback and downloads,
 * resets the story singletons and opens the splash screen.
 */
package ir.fenmetec.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.media.StoryDownloadManager;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

public class AppController extends MultiDexApplication {

    private static AppController instance; // singleton instance is static

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so before onCreate getInstance returns null and getAppContext throws
        // NullPointerException.
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls still create a single tracker.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    synchronized public static AppController getInstance(){
        return instance;
    }

    public static Context getAppContext(){
        return instance.getApplicationContext();
    }

    public static void logout(Activity activity){
        UserPrefs.setToken(activity,null);
        UserPrefs.setProfile(activity,null);
        SettingsStore.setLeftDays(activity,null);

        Intent intent=new Intent();
        intent.setAction("ACTION_STOP_PLAYER");
        activity.sendBroadcast(intent);

        // cancelAll must run before reset, since reset drops the manager instance that cancelAll
        // works through.
        StoryDownloadManager.getInstance().cancelAll();
        StoryDownloadManager.reset();
        StoryList.reset();

        Navigator.startActivity(activity, SplashActivity.class);
        activity.finish();
    }

    /**
     * Read-only media counts as available, so true here does not mean files can be written;
     * isStorageWritable accepts only MEDIA_MOUNTED.
     */
    public boolean isStorageAvailable(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isStorageWritable(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Uses the static instance as its Context, so it needs onCreate to have run.
     */
    public boolean hasUser(){
        return UserPrefs.getToken(instance)!=null;
    }

    public boolean isOnPlayerScreen(){
        // The user has an active package exactly when the stored status equals Pair's canonical
        // class name, which SubscriptionSynchronizer stores while subscription time is left. A
        // null status counts as none.
        return SettingsStore.getUserStatus(this)!=null && SettingsStore.getUserStatus(this).equals(Pair.class.getCanonicalName());
    }

}
