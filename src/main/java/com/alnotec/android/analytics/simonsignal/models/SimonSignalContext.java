/*
 * Signal context: page, device, debug flag (default false) and version string.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalContext {
    public SimonSignalPage page;
    public SimonSignalDevice device;
    public boolean debug = false;
    public String version = "1.18.0-687";
}
