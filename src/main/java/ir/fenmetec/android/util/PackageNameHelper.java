/*
 * Returns the app's package name as reported by its own ApplicationInfo, or null when the package
 * manager can't find it.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageNameHelper {

    public static String getAppPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return packageName;
    }

}
