/*
 * Static accessors over a private "settings" SharedPreferences file that is opened on first use
 * and then cached. It keeps a two-way mapping between story ids and download ids, plus a few
 * string values such as the last discount code and the user's remaining time, days and status.
 * Each setter commits synchronously.
 */
package ir.fenmetec.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    /**
     * Static and filled from the first context passed in, then shared by every later call in the
     * process.
     */
    private static SharedPreferences cachedPrefs;
    private static final String FIELD_DOWNLOAD_ID = "FIELD_DOWNLOAD_ID";
    /**
     * Used as a key prefix. Story 7 maps to key "FIELD_STORY_ID_7". FIELD_DOWNLOAD_ID has no
     * trailing underscore, so download 42 maps to "FIELD_DOWNLOAD_ID42".
     */
    private static final String FIELD_STORY_ID = "FIELD_STORY_ID_";
    private static final String FIELD_LAST_DISCOUNT_CODE = "FIELD_LAST_DISCOUNT_CODE";
    private static final String FIELD_LEFT_TIME = "FIELD_LEFT_TIME";
    private static final String FIELD_LEFT_DAYS = "FIELD_LEFT_DAYS";
    private static final String FIELD_USER_STATUS = "FIELD_USER_STATUS";

    protected static SharedPreferences getPrefs(Context ctx) {
        if (cachedPrefs == null) {
            cachedPrefs = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
        return cachedPrefs;
    }

    /**
     * Writes both directions so either id can be looked up. For story 7 and download 42, the key
     * "FIELD_STORY_ID_7" holds 42 and "FIELD_DOWNLOAD_ID42" holds 7. The two commits are separate
     * writes.
     */
    public static void saveDownload(Context context, int storyId, long downloadId) {
        getPrefs(context).edit().putLong(FIELD_STORY_ID + storyId, downloadId).commit();
        getPrefs(context).edit().putInt(FIELD_DOWNLOAD_ID+downloadId, storyId).commit();
    }
    /**
     * Writes -1 instead of removing the keys. Since -1 is also the getters' default, a cleared
     * pair and a never-saved pair read the same.
     */
    public static void clearStoryDownload(Context context, long downloadId, int storyId) {
        getPrefs(context).edit().putLong(FIELD_STORY_ID + storyId, -1).commit();
        getPrefs(context).edit().putInt(FIELD_DOWNLOAD_ID+downloadId, -1).commit();
    }
    /**
     * Returns -1 when the story has no recorded download.
     */
    public static long getDownloadIdOfStory(Context context,int storyId) {
        return getPrefs(context).getLong(FIELD_STORY_ID + storyId, -1);
    }
    public static int getStoryIdOfDownload(Context context,long downloadId) {
        return getPrefs(context).getInt(FIELD_DOWNLOAD_ID+downloadId, -1);
    }
    public static void setLastDiscountCode(Context context,String discountCode) {
        getPrefs(context).edit().putString(FIELD_LAST_DISCOUNT_CODE, discountCode).commit();
    }
    public static String getLastDiscountCode(Context context) {
        // Defaults to the empty string, unlike the other string getters here, which default to
        // null.
        return getPrefs(context).getString(FIELD_LAST_DISCOUNT_CODE, "");
    }
    public static void setLeftTime(Context context,String value) {
        getPrefs(context).edit().putString(FIELD_LEFT_TIME, value).commit();
    }
    public static  String getLeftTime(Context context) {
        return getPrefs(context).getString(FIELD_LEFT_TIME, null);
    }
    public static void setLeftDays(Context context,String value) {
        getPrefs(context).edit().putString(FIELD_LEFT_DAYS, value).commit();
    }
    public static  String getLeftDays(Context context) {
        return getPrefs(context).getString(FIELD_LEFT_DAYS, null);
    }
    public static void setUserStatus(Context context,String value) {
        getPrefs(context).edit().putString(FIELD_USER_STATUS, value).commit();
    }
    public static  String getUserStatus(Context context) {
        return getPrefs(context).getString(FIELD_USER_STATUS, null);
    }
}
