/*
 * Gson target for a point-of-sale ticket: its header values plus nested venue, history, receipts,
 * employee, line items and totals, each in a non-static inner class. Flags such as open, autoSend
 * and voidItem arrive as ints rather than booleans, and money values are floats, so totals can
 * carry rounding error.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class POSTicketModel {

    public String name;

    public int open;

    @SerializedName("ticket_id")
    public String ticketID;

    @SerializedName("guest_count")
    public int guestCount;

    @SerializedName("auto_send")
    public int autoSend;

    public int number;

    @SerializedName("void")
    public int voidItem;

    public TicketVenueModel venue;

    public TicketHistoryModel history;

    /**
     * Arrays are null when the key is absent from the JSON, so callers must check before
     * iterating.
     */
    public TicketReceiptModel[] receipts;

    public TicketEmployeeModel employee;

    public TicketItemModel[] items;

    public TicketTotalsModel totals;

    public class TicketReceiptAttendeeModel {
        public String label;

        public String token;

        @SerializedName("is_viewer")
        public int isViewer;
    }

    public class TicketVenueLocationModel {
        @SerializedName("time_zone")
        public String timeZone;

        @SerializedName("currency_code")
        public String currencyCode;
    }

    public class TicketVenueModel {
        public TicketVenueLocationModel location;
    }

    /**
     * Amounts are floats, so sums built from them may not match the server's figures exactly.
     */
    public class TicketTotalsModel {
        public float total;

        public float tax;

        @SerializedName("other_charges")
        public float otherCharges;

        @SerializedName("service_charges")
        public float serviceCharges;

        public float due;

        @SerializedName("sub_total")
        public float subtotal;
    }

    public class TicketReceiptModel {
        public float amount;

        public TicketReceiptAttendeeModel attendee;
    }

    public class TicketItemModel {
        public String name;

        /**
         * Line cost is pricePerUnit times quantity; for example 2 at 4.5 gives 9.0.
         */
        @SerializedName("price_per_unit")
        public float pricePerUnit;

        public int quantity;
    }

    public class TicketHistoryModel {
        @SerializedName("date_closed")
        public String dateClosed;

        @SerializedName("date_opened")
        public String dateOpened;
    }

    public class TicketEmployeeModel {
        public String id;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("check_name")
        public String checkName;
    }
}
