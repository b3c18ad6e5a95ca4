package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (Fabric's crash reporting kit): exceptions are written to the log.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
