/*
 * Groups payment config, display text, gratuity options, amounts and a boolean comp flag.
 */
package com.alnotec.android.models;

import java.util.List;

public class DetailPayment {

    public DetailPaymentConfig config;

    public DetailPaymentDisplay display;

    public List<GratuityOption> options;

    public DetailPaymentAmounts amounts;

    public boolean comp;

}
