package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in (see GoogleAnalytics): event hits as parameter maps. */
public class HitBuilders {
    /**
     * Lacks the library's setCategory, setAction and setLabel setters.
     */
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder set(String name, String value) {
            hit.put(name, value);
            return this;
        }

        public EventBuilder setValue(long value) {
            return set("&ev", String.valueOf(value));
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
