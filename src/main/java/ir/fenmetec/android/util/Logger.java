/*
 * Logging entry points keyed by a tag string. The Class, Activity and Fragment overloads derive
 * the tag from the simple class name and forward to logInfo(String, String).
 */
package ir.fenmetec.android.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class Logger {
    public static void logInfo(Class<?> _class, String message) {
        // e.g. a class named MainActivity yields the tag MainActivity.
        logInfo(_class.getSimpleName(), message);
    }

    public static void logInfo(Activity activity, String message) {
        logInfo(activity.getClass().getSimpleName(), message);
    }

    public static void logInfo(Fragment fragment, String message) {
        logInfo(fragment.getClass().getSimpleName(), message);
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logException(Throwable throwable) {
    }

}
