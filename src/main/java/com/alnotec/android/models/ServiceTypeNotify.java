/*
 * Holds the matched and set notify flags together with the notify preferences object.
 */
package com.alnotec.android.models;

public class ServiceTypeNotify {

    public boolean matched;
    public boolean set;
    public NotifyPreferences preferences;
}
