/*
 * Gson target for a full point-of-sale ticket: header flags, tables, employees, line items, voided
 * items, discounts, service charges, payments, receipts and totals. Each nested shape is a
 * non-static inner class, and any array is null when its key is missing from the JSON. Flags come
 * in mixed forms, some ints and some booleans, and all money is float.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Class to handle the parts of the POS tickets
 */
public class PosTicket {

    public int voidValue;

    /**
     * An int flag, unlike hasResyPayOn, which is a real boolean; check each field's type before
     * testing it.
     */
    public int open;

    @SerializedName("auto_send")
    public int autoSend;

    @SerializedName("has_resypay_on")
    public boolean hasResyPayOn;

    @SerializedName("pos_id")
    public String posId;

    @SerializedName("party_size")
    public int partySize;

    @SerializedName("pos_number")
    public String posNumber;

    /**
     * Null when the ticket has no discounts key; an empty JSON array gives a zero-length array
     * instead.
     */
    public PosTicketDiscount[] discounts;

    public PosTable[] tables;

    public String name;

    /**
     * Kept apart from items, so totals over items do not include voided lines.
     */
    @SerializedName("voided_items")
    public PosItem[] voidedItems;

    @SerializedName("order_type")
    public PosOrderType orderType;

    public PosEmployee[] employees;

    @SerializedName("service_charges")
    public PosServiceCharge[] serviceCharges;

    @SerializedName("date_closed")
    public String dateClosed;

    public PosPayment[] payments;

    public PosReceipts[] receipts;

    @SerializedName("revenue_center")
    public PosRevenueCenter revenueCenter;

    public PosTotals totals;

    @SerializedName("date_opened")
    public String dateOpened;

    public PosItem[] items;

    public PosVenue venue;

    /**
     * This inner class shadows the top-level VenueLocation of the same package, so inside
     * PosTicket that name means this two-field class.
     */
    public class VenueLocation {

        @SerializedName("time_zone")
        public String timeZone;

        @SerializedName("currency_code")
        public String currencyCode;

    }

    public class ResyPay {

        public float due;

    }

    public class PosVenue {

        public VenueLocation location;

    }

    /**
     * Totals for the whole ticket, as floats. due is what remains after paid, and resypay holds a
     * separate due amount for that payment path.
     */
    public class PosTotals {

        public float gratuity;

        public float total;

        public float due;

        /**
         * May be null when the key is absent, so read resypay.due only after a null check.
         */
        public ResyPay resypay;

        @SerializedName("other_charges")
        public float otherCharges;

        @SerializedName("service_charges")
        public float serviceCharges;

        /**
         * A float total of the item amounts, not a count and not the item list.
         */
        public float items;

        public float discounts;

        public float tax;

        @SerializedName("sub_total")
        public float subTotal;

        public float paid;

    }

    public class PaymentTenderType {

        public String name;

        @SerializedName("pos_id")
        public String posId;

        @SerializedName("pos_display_id")
        public String posDisplayId;

        /**
         * An int flag in the JSON rather than a boolean.
         */
        @SerializedName("allows_gratuity")
        public int allowsGratuity;

    }

    public class ReceiptsAttendee {

        public String label;

        public String token;

        @SerializedName("is_viewer")
        public int isViewer;

    }

    public class ItemModifier {

        public String comment;

        public int open;

        @SerializedName("pos_id")
        public String posId;

        @SerializedName("pos_display_id")
        public String posDisplayId;

        @SerializedName("price_per_unit")
        public float pricePerUnit;

    }

    public class ItemMenu {

        public String name;

        public int open;

        @SerializedName("pos_display_id")
        public String posDisplayId;

        @SerializedName("in_stock")
        public int inStock;

        @SerializedName("pos_id")
        public String posId;

        @SerializedName("price_per_unit")
        public float pricePerUnit;

    }

    /**
     * One ticket line: the menu entry, quantity, price and any modifiers and discounts. Lines
     * whose isDisplayable is false are flagged in the data itself.
     */
    public class PosItem {

        @SerializedName("menu_item")
        public ItemMenu menuItem;

        public int quantity;

        @SerializedName("pos_id")
        public String posId;

        public ItemCategory[] categories;

        @SerializedName("date_sent")
        public String dateSent;

        public String comment;

        @SerializedName("is_displayable")
        public boolean isDisplayable;

        public String name;

        /**
         * split and sent are int values read as given, with no conversion.
         */
        public int split;

        public int sent;

        public float price;

        /**
         * Modifiers carry their own pricePerUnit, separate from price on the item.
         */
        public ItemModifier[] modifiers;

        public ItemDiscount[] discounts;

    }

    public class PosEmployee {

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("check_name")
        public String checkName;

        @SerializedName("clock_entries")
        public EmployeeClockEntry[] clockEntries;

        /**
         * Named with underscores, unlike its sibling fields, so callers must use pos_display_id
         * here.
         */
        @SerializedName("pos_display_id")
        public String pos_display_id;

        /**
         * This field and the next one have no blank line between them, which only affects layout.
         */
        @SerializedName("pos_id")
        public String posId;
        @SerializedName("last_name")
        public String lastName;

    }

    public class PosTicketDiscount {

        public float value;

        @SerializedName("pos_id")
        public String posId;

        public String comment;

        public String name;

    }

    public class PosTable {

        public String name;

        public String number;

        @SerializedName("pos_id")
        public String posId;

        /**
         * Same revenue center type as the ticket's own revenueCenter.
         */
        @SerializedName("revenue_center")
        public PosRevenueCenter revenueCenter;

        @SerializedName("pos_display_id")
        public String posDisplayId;

        public int seats;

    }

    public class PosServiceCharge {

        public float price;

        public String name;

        @SerializedName("pos_id")
        public String posId;

    }

    public class PosReceipts {

        public float amount;

        public ReceiptsAttendee attendee;

    }

    public class PosRevenueCenter {

        public String name;

        @SerializedName("pos_id")
        public String posId;

        /**
         * No annotation, so it maps from a "defaultValue" key unless a naming policy is set.
         */
        public int defaultValue;

        /**
         * Field name reads postDisplayId, but the annotation maps it from the pos_display_id key.
         */
        @SerializedName("pos_display_id")
        public String postDisplayId;
    }

    public class PosPayment {

        public float amount;

        public float gratuity;

        public float change;

        @SerializedName("tender_type")
        public PaymentTenderType tenderType;

        /**
         * Also fills posId when the JSON uses the post_id key; if both keys appear, Gson keeps the
         * later one.
         */
        @SerializedName(value = "pos_id", alternate = {"post_id"})
        public String posId;

        public String type;

        public String comment;

        /**
         * Stored as a string, so leading zeros are kept.
         */
        public String last4;

    }

    public class PosOrderType {

        @SerializedName("pos_display_id")
        public String posDisplayId;

        @SerializedName("pos_id")
        public String posId;

        public String name;

        public int available;

    }

    public class ItemDiscount {

        public float value;

        @SerializedName("pos_id")
        public String posId;

        public String comment;

        public String name;

    }

    public class ItemCategory {

        public String name;

        @SerializedName("pos_id")
        public String posId;

        public int level;

        @SerializedName("pos_display_id")
        public String posDisplayId;

    }

    /**
     * Clock in and out times are kept as raw strings with no parsing.
     */
    public class EmployeeClockEntry {

        @SerializedName("pos_id")
        public String posId;

        @SerializedName("date_clocked_out")
        public String dateClockedOut;

        public String id;

        @SerializedName("date_clocked_in")
        public String dateClockedIn;

    }
}
