/*
 * Stand-in for Google Analytics for Android (play-services-analytics) logger.
 * play-services-analytics 17.0.0 is served, but it holds only its services: GoogleAnalytics, Tracker
 * and HitBuilders live in play-services-analytics-impl, which no registry here serves. This plain
 * stand-in logs each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public final class Logger {
    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void verbose(String message) {
        if (logLevel <= LogLevel.VERBOSE) Log.v("GAv4", message);
    }

    public static final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;

        private LogLevel() {}
    }
}
