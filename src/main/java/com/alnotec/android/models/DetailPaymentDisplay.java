/*
 * Groups the balance and buy display parts with description text lines.
 */
package com.alnotec.android.models;

public class DetailPaymentDisplay {

    public DetailPaymentDisplayBalance balance;

    public DetailPaymentDisplayBuy buy;

    public String[] description;

}
