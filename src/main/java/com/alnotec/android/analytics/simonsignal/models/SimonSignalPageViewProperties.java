/*
 * Payload for a page-view event holding the title, language and referrer exactly as passed.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalPageViewProperties {
    public String title;
    public String language;
    public String referrer;

    public SimonSignalPageViewProperties(String title, String language, String referrer) {
        this.title = title;
        this.language = language;
        this.referrer = referrer;
    }
}
