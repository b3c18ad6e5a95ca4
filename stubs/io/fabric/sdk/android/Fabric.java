package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric: starting the kits only notes them in the log.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(TAG, "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
