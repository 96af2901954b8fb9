/*
 * Value object for one service charge option, with equality and hashing based on amount, display
 * and the isDefault flag.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * A SpecServiceChargeOptionModel object.
 *
 * <p>An option for comp configuration on a reservation</p>
 */
@SuppressWarnings("unused")
public class SpecServiceChargeOptionModel {

    public String amount;
    public String display;
    /**
     * isDefault is an int flag mapped from is_default.
     */
    @SerializedName("is_default")
    public int isDefault;

    /**
     * Equal only to an object of exactly this class with the same isDefault, and with amount and
     * display each equal or both null.
     */
    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SpecServiceChargeOptionModel that = (SpecServiceChargeOptionModel) o;

        if (isDefault != that.isDefault) {
            return false;
        }
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) {
            return false;
        }
        return display != null ? display.equals(that.display) : that.display == null;
    }

    /**
     * Builds the hash from amount, display and isDefault with the multiplier of 31, null strings
     * adding 0, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {

        int result = amount != null ? amount.hashCode() : 0;
        result = 31 * result + (display != null ? display.hashCode() : 0);
        result = 31 * result + isDefault;

        return result;
    }
}
