/*
 * Holds a fee amount as a string, unlike the float in DetailCancellationFee.
 */
package com.alnotec.android.models;

public class DetailCancellationFeeDisplay {

    public String amount;

}
