/*
 * Gson model of a cancellation fee amount and its timing, both held as strings.
 */
package com.alnotec.android.models;

public class CancellationFeeModel {

    public String amount;

    public String when;

}
