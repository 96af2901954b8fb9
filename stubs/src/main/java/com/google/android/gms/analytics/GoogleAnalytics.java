/*
 * Stand-in for Google Analytics for Android (play-services-analytics) entry point.
 * play-services-analytics 17.0.0 is served, but it holds only its services: GoogleAnalytics, Tracker
 * and HitBuilders live in play-services-analytics-impl, which no registry here serves. This plain
 * stand-in logs each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    private boolean dryRun;

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Logger getLogger() {
        return logger;
    }

    /** configResId names the tracker's XML settings; the stand-in reads none of them. */
    public Tracker newTracker(int configResId) {
        return new Tracker(logger);
    }
}
