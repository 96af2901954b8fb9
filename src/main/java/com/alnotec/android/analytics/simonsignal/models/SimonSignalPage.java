/*
 * Page descriptor holding only a URL, unset by default.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalPage {
    public String url;
}
