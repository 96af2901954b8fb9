/*
 * Stand-in for Google Analytics for Android (play-services-analytics) hit builders.
 * play-services-analytics 17.0.0 is served, but it holds only its services: GoogleAnalytics, Tracker
 * and HitBuilders live in play-services-analytics-impl, which no registry here serves. This plain
 * stand-in logs each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
