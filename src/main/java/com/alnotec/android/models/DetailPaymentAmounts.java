/*
 * Gson model of a payment breakdown: float total, fees, tax, add-ons, quantity, unit price and
 * surcharge, plus line items and a service charge object. Snake_case keys are mapped by
 * SerializedName.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;
import com.alnotec.android.dineathome.AmountItem;

import java.util.List;

public class DetailPaymentAmounts {

    public float total;

    @SerializedName("resy_fee")
    public float resyFee;

    @SerializedName("service_fee")
    public float serviceFee;

    public float tax;

    @SerializedName("add_ons")
    public float addOns;

    public int quantity;

    @SerializedName("price_per_unit")
    public float pricePerUnit;

    public float surcharge;

    public List<AmountItem> items;

    @SerializedName("service_charge")
    public DetailPaymentAmountsServiceCharge serviceCharge;

}
