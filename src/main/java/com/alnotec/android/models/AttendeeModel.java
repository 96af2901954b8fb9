/*
 * Gson model of an attendee: names, contact, label, token, type and status strings, plus a pay
 * block. The nested receipt classes give total, amount and gratuity as strings and, in the raw
 * part, as floats.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class AttendeeModel {

    public String label;

    public String token;

    public String status;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    public String contact;

    public String type;

    public AttendeePayModel pay;

    public class AttendeePayModel {

        /**
         * Typed as a String rather than a boolean.
         */
        @SerializedName("is_enabled")
        public String isEnabled;

        public String status;

        /**
         * The JSON key perc_gratuity maps here as an int.
         */
        @SerializedName("perc_gratuity")
        public int gratuity;

    }

    public class AttendeeReceipt {

        public String total;

        public String amount;

        public String gratuity;

        public AttendeeReceiptRawModel raw;

        public AttendeeReceiptPaidModel paid;

    }

    public class AttendeeReceiptRawModel {

        public float total;

        public float amount;

        public float gratuity;

    }

    public class AttendeeReceiptPaidModel {

        public String payer;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

    }

}
