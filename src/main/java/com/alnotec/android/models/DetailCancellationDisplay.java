/*
 * Holds the cancellation policy as an array of text lines.
 */
package com.alnotec.android.models;

public class DetailCancellationDisplay {

    public String[] policy;

}
