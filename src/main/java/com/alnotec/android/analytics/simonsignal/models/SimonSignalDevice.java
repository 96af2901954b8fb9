/*
 * Device descriptor with its type preset to "android".
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalDevice {
    public String type = "android";
}
