/*
 * Groups the fee, refund, credit and display parts of a cancellation policy.
 */
package com.alnotec.android.models;

public class DetailCancellation {

    public DetailCancellationFee fee;

    public DetailCancellationRefund refund;

    public DetailCancellationCredit credit;

    public DetailCancellationDisplay display;

}
