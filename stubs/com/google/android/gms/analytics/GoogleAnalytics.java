package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services analytics' GoogleAnalytics (not served by any registry).
 * One instance per process; it hands out trackers that log their hits instead of sending them.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * The tracker is named after its configuration resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
