/*
 * Gson model of detail configuration: viewers, confirmation and feature text arrays, menu items,
 * and arrays of service charge options and add-ons read from snake_case keys.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ConfigDetailModel {

    public ViewersModel viewers;

    @SerializedName("double_confirmation")
    public String[] doubleConfirmation;

    public String[] features;

    @SerializedName("service_charge_options")
    public SpecServiceChargeOptionModel serviceChargeOptions[];

    @SerializedName("menu_items")
    public String[] menuItems;

    @SerializedName("add_ons")
    public SpecAddOnModel[] addOns;

}
