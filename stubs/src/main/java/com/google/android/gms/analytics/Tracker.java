/*
 * Stand-in for Google Analytics for Android (play-services-analytics) tracker.
 * play-services-analytics 17.0.0 is served, but it holds only its services: GoogleAnalytics, Tracker
 * and HitBuilders live in play-services-analytics-impl, which no registry here serves. This plain
 * stand-in logs each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    private final Logger logger;
    private String screenName;

    Tracker(Logger logger) {
        this.logger = logger;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) hit.put("&cd", screenName);
        logger.verbose("Hit: " + hit);
    }
}
