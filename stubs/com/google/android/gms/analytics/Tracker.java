package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services analytics' Tracker: the screen name is kept and added to each
 * hit, and each hit is written to the log.
 */
public class Tracker {

    private static final String TAG = "Analytics";

    private final String name;

    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i(TAG, name + ": " + hit);
    }
}
