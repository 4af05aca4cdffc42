package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in (see GoogleAnalytics): keeps the hits sent. */
public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Stores the hit; nothing is sent to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
