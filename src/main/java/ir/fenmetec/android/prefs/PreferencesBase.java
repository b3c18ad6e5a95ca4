package ir.fenmetec.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides the shared {@link SharedPreferences} instance used by the preference stores.
 */
public class PreferencesBase {

    protected static com.securepreferences.SecurePreferences prefs;

    /**
     * Created lazily on the first call and then shared by every subclass. Later calls ignore the
     * context they pass in.
     */
    protected static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            prefs = new com.securepreferences.SecurePreferences(context);
        }
        return prefs;
    }

}
