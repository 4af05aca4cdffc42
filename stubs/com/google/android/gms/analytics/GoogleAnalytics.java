package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its served builds cannot run beside this app's Play services):
 * trackers keep the hits they are sent, on the device only.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
