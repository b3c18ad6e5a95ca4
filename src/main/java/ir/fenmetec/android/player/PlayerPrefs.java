/*
 * Keeps the player's repeat settings in a private SharedPreferences file through one lazily
 * created shared instance. Both flags read false until stored; apply() writes to disk in the
 * background, but later reads already see the new value.
 */
package ir.fenmetec.android.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerPrefs {

    private static PlayerPrefs instance = null;
    private final SharedPreferences prefs;

    public static PlayerPrefs getInstance(Context context){
        if (instance == null){
            instance = new PlayerPrefs(context);
        }
        return instance;
    }

    private PlayerPrefs(Context context) {
        prefs = context.getSharedPreferences("ir.fenmetec", Context.MODE_PRIVATE);
    }

    public void setRepeatOne(boolean flag) {
        prefs.edit().putBoolean("repeat_one", flag).apply();
    }

    public boolean isRepeatAll(){
        return prefs.getBoolean("repeat_all", false);
    }

    public boolean isRepeatOne() {
        return prefs.getBoolean("repeat_one", false);
    }

}
