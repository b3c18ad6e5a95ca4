// Stand-in for the Android support library class android.support.v4.app.ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Runtime permissions through the framework (the app runs on SDK 23 and later here).
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
