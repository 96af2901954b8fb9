/*
 * Gson target for a payment result: one entry per party member, the user's payment methods and a
 * status message. The three status constants give the values that PayMessagingModel.status is
 * compared against.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class PayModel {

    /**
     * Values expected in PayMessagingModel.status and PayParty.status.
     */
    public static final String STATUS_SUCCESS = "success";

    public static final String STATUS_PARTIAL = "partial";

    public static final String STATUS_FAILED = "failed";

    public PayParty[] party;

    public PayUserModel user;

    public PayMessagingModel messaging;

    public class PayMessagingModel {
        public String status;

        public String title;

        public String details;

        public String button;
    }

    public class PayUserModel {
        /**
         * Package-private, so only code in this package can read these fields, though Gson still
         * fills them by reflection.
         */
        @SerializedName("payment_methods")
        PayMethodsModel[] paymentMethods;

        PayMethodsModel payment;
    }

    public class PayMethodsModel {
        public String type;

        public String display;
    }

    /**
     * total and gratuity are strings ready for display; the numeric values are in raw as floats.
     */
    public class PayParty {
        public String status;

        public PayRaw raw;

        public String total;

        public String gratuity;

        public PayAttendee attendee;
    }

    public class PayRaw {

        public float gratuity;

        public float total;

    }

    public class PayAttendee {
        public String label;

        public String token;

        @SerializedName("guest_of_token")
        public String guestOfToken;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("first_name")
        public String firstName;
    }
}
