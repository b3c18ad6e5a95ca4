/*
 * Static accessors for the user's login state, stored on the shared SecurePreferences instance
 * from PreferencesBase. Token, email and password are separate string keys. The profile is kept as
 * a Gson JSON string. Being logged in means only that a token is stored.
 */
package ir.fenmetec.android.prefs;

import android.content.Context;

import com.google.gson.Gson;

import ir.fenmetec.android.data.User;

/**
 * Saves and provides the user's login state and profile in {@link android.content.SharedPreferences}
 */
public class UserPrefs extends PreferencesBase {

    /**
     * Stored under the key "t". Every getter and setter in this class goes through these key
     * fields.
     */
    protected static String tokenKey = "t";
    protected static String emailKey = "email";
    protected static String validateKey = "validate";
    protected static String profileKey = "profile_info";
    private static String loginByGoogleKey = "FLD_LOGIN_BY_GOOGLE";


    public static void setLoginByGoogle(Context context, boolean loginByGoogle) {
        getPreferences(context).edit().putBoolean(loginByGoogleKey, loginByGoogle).commit();
    }

    public static void setToken(Context context, String token) {
        getPreferences(context).edit().putString(tokenKey, token).commit();
    }

    public static String getToken(Context context) {
        return getPreferences(context).getString(tokenKey, null);
    }

    public static void setEmail(Context context, String email) {
        getPreferences(context).edit().putString(UserPrefs.emailKey, email).commit();
    }

    public static String getEmail(Context context) {
        return getPreferences(context).getString(emailKey, null);
    }

    public static void setPassword(Context context, String password) {
        getPreferences(context).edit().putString(UserPrefs.validateKey, password).commit();
    }

    public static String getPassword(Context context) {
        return getPreferences(context).getString(validateKey, null);
    }

    public static void setProfile(Context context, User profile) {
        // A null profile stores a null string. SharedPreferences treats that as removing the key,
        // so getProfile then returns null.
        getPreferences(context).edit().putString(profileKey, profile == null ? null : new Gson().toJson(profile)).commit();
    }

    public static User getProfile(Context context) {
        String json = getPreferences(context).getString(profileKey, null);
        // Parses the JSON back into a User. Null is returned only when nothing is stored.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Any non-null token counts, including an empty string.
     */
    public static boolean isLoggedIn(Context context) {
        return getToken(context) != null;
    }


}
