/*
 * Pairs the cancellation policy text lines with a CancellationFeeModel fee.
 */
package com.alnotec.android.models;

public class CancellationModel {

    public String[] policy;

    public CancellationFeeModel fee;

}
