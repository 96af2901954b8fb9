/*
 * Holds a single integer payment method ID, 0 when unset.
 */
package com.alnotec.android.models;

public class PaymentMethodID {

    public int id;

}
