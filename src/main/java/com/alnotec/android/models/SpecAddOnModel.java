/*
 * Value object for one add-on, with equality and hashing based on name, id, option and amount.
 */
package com.alnotec.android.models;

/**
 * A SpecAddOnModel object.
 *
 * <p>Individual Add On
 */
@SuppressWarnings("unused")
public class SpecAddOnModel {

    public String name;
    public String id;
    public String option;
    public float amount;

    /**
     * Equal only to an object of exactly this class. A null string matches only null, and amount
     * is compared with Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SpecAddOnModel that = (SpecAddOnModel) o;

        if (Float.compare(that.amount, amount) != 0) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        return option != null ? option.equals(that.option) : that.option == null;
    }

    /**
     * Combines the fields with the usual multiplier of 31, and null fields add 0. A zero amount
     * adds 0, and because -0.0f == 0.0f is true both zeros hash alike, so equal objects always get
     * equal hashes.
     */
    @Override
    public int hashCode() {

        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (option != null ? option.hashCode() : 0);
        result = 31 * result + (amount != 0.0f ? Float.floatToIntBits(amount) : 0);

        return result;
    }
}
