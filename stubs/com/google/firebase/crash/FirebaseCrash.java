package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase crash reporting: messages are written to the log.
 */
public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
