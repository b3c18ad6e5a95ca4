/*
 * Requests runtime permissions only when at least one of them is missing. The request goes through
 * the fragment when one is given, so its callback receives the result, and through the activity
 * otherwise.
 */
package ir.fenmetec.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import ir.fenmetec.android.AppController;

public class PermissionHelper {

    private static String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private static String[] LOCATION_PERMISSIONS_ALT = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    public static void requestPermissions(Activity activity, Fragment fragment, int requestCode, String[] permissions) {
        boolean needRequest = false;
        for (int i=0; i<permissions.length; i++) {
            if (!hasPermission(permissions[i])) {
                needRequest = true;
            }
        }
        // When any permission is missing, the whole array is requested, including granted ones.
        // When none is missing, or the array is empty, no request is made, so no result callback
        // arrives.
        if (needRequest) {
            if (fragment != null) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }

    public static boolean hasPermission(String permission) {
        // Before Android 6.0 permissions are granted at install, so true is returned; the check
        // uses the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(AppController.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

}
