/*
 * Models a spec parsed by Gson, with inner classes for the badge, config, template, cancellation
 * and payment sections. Besides the raw fields, it offers color helpers that turn hex strings into
 * Android color ints with fallbacks. It also has a time formatter that caches its output, and a
 * matcher that compares the spec's tags with the selected option of each ResultsFilterModel. A
 * copy constructor lets a subclass start from an existing spec's values.
 */
package com.alnotec.android.models;

import android.graphics.Color;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings({"unused"})
public class SpecModel {

    public static final String TAG = "SpecModel";

    public static final int SERVICE_ALL = 0;
    public static final int SERVICE_BRUNCH = 1;
    public static final int SERVICE_DINNER = 2;

    public SpecBadgeModel badge;
    @SerializedName("service_type_id")
    public int serviceTypeID;
    public SpecCancellationModel cancellation;
    @SerializedName("cancellation_fee")
    public SpecCancellationFeeModel cancellationFee;
    public SpecTemplateModel template;
    // Supplies backgroundColor and fontColor to getHexColor and getFontColor; if it is null, both
    // fall back to fixed colors.
    public SpecConfigModel config;
    public String day;
    @SerializedName("deep_link")
    public String deepLink;
    @SerializedName("disable_comps")
    public int disableComps;
    @SerializedName("double_confirmation")
    public String[] doubleConfirmationItems;
    public String[] features;
    @SerializedName("lock_token")
    public String lockToken;
    @SerializedName("menu_items")
    public String[] menuItems;
    public int notify;
    @SerializedName("num_seats")
    public String numSeats;
    public String occasion;
    public SpecPaymentModel payment;
    @SerializedName("price_per_seat")
    public float pricePerSeat;
    @SerializedName("purchase_type_id")
    public int purchaseTypeID;
    @SerializedName("secs_cancel")
    public long secsCancel;
    @SerializedName("secs_change")
    public long secsChange;
    @SerializedName("table_config_id")
    public int tableConfigID;
    @SerializedName("table_ids")
    public String[] tableIDs;
    // Maps a tag id to its values; matchesFilters reads only element 0 of each value array.
    public HashMap<String, String[]> tags;
    public TicketingModel ticketing;
    @SerializedName("time_slot")
    public String timeSlot;

    // Cache for getTimeDisplay. It stays null until a parse succeeds, and the copy constructor
    // does not copy it, so a copy formats its own time again.
    private String mTimeDisplay;
    public float price;
    // kk reads the hour in 24-hour form, so an input such as "19:30:00" parses as evening.
    private static final String DATE_FORMAT_INPUT = "kk:mm:ss";
    // Produces an unpadded 12-hour hour, the minutes and an AM/PM marker, for example 7:30PM.
    private static final String DATE_FORMAT_OUTPUT = "h:mma";

    // The empty no-arg constructor lets Gson or callers fill the fields directly.
    public SpecModel() {
    }

    // Copies each field reference from spec, so arrays, the tags map and nested objects are shared
    // with the source rather than duplicated. spec must not be null, and mTimeDisplay is not
    // copied.
    public SpecModel(SpecModel spec) {

        badge = spec.badge;
        serviceTypeID = spec.serviceTypeID;
        cancellation = spec.cancellation;
        cancellationFee = spec.cancellationFee;
        template = spec.template;
        config = spec.config;
        day = spec.day;
        deepLink = spec.deepLink;
        disableComps = spec.disableComps;
        doubleConfirmationItems = spec.doubleConfirmationItems;
        features = spec.features;
        lockToken = spec.lockToken;
        menuItems = spec.menuItems;
        notify = spec.notify;
        numSeats = spec.numSeats;
        occasion = spec.occasion;
        payment = spec.payment;
        pricePerSeat = spec.pricePerSeat;
        purchaseTypeID = spec.purchaseTypeID;
        secsCancel = spec.secsCancel;
        secsChange = spec.secsChange;
        tableConfigID = spec.tableConfigID;
        tableIDs = spec.tableIDs;
        tags = spec.tags;
        template = spec.template;
        ticketing = spec.ticketing;
        timeSlot = spec.timeSlot;
        price = spec.price;
    }

    /**
     * SpecConfigModel object.<br>
     * <br>
     * UI configuration for the venue
     */
    public class SpecConfigModel {
        public String type;
        @SerializedName("background_color")
        public String backgroundColor;
        @SerializedName("font_color")
        public String fontColor;
    }

    /**
     * SpecSettingsModel object.<br>
     * <br>
     * Display settings for the venue
     */
    public class SpecSettingsModel {
        public String type;
        public String tagline;
        public String about;
    }

    /**
     * A SpecTemplateModel object.
     *
     * <p>Shared template  to be used by all venues using spec</p>
     */
    public class SpecTemplateModel {
        public VenueModel.VenueRaterModel rater;
        @SerializedName("service_charge_options")
        public SpecServiceChargeOptionModel[] serviceChargeOptions;
        public SpecSettingsModel settings;
        public String[] images;
        public String[] features;

        @SerializedName("add_ons")
        public SpecAddOnModel[] addOns;

        @SerializedName("menu_items")
        public String[] menuItems;

    }

    // The badge colors are stored as hex strings without a leading #.
    public class SpecBadgeModel {

        @SerializedName("background_color")
        public String bgColor;
        @SerializedName("fg_color")
        public String fgColor;
        public String image;

        /**
         * Prefixes # to bgColor and parses it. A null, empty or unparsable value gives 0, which
         * Android treats as fully transparent.
         */
        public int getBackgroundColor() {

            if (bgColor != null && !bgColor.equals("")) {

                try {

                    return Color.parseColor("#" + bgColor) ;

                } catch (Exception e) {

                }
            }

            return 0;
        }

        /**
         * Same rules as getBackgroundColor, applied to fgColor.
         */
        public int getForegroundColor() {

            if (fgColor != null && !fgColor.equals("")) {

                try {

                    return Color.parseColor("#" + fgColor);

                } catch (Exception e) {

                }
            }

            return 0;
        }
    }

    // Prefixes # to config.backgroundColor. Any exception falls back to a fixed default, including
    // a null config or a null color, which becomes "#null" and is rejected.
    public int getHexColor() {

        int result;

        try {

            result = Color.parseColor("#" + config.backgroundColor);

        } catch (Exception e) {

            result = Color.parseColor("#4076dd");
        }

        return result;
    }

    // Same fallback rules as getHexColor, applied to config.fontColor with a fixed fallback color
    // of its own.
    public int getFontColor() {

        int result;

        try {

            result = Color.parseColor("#" + config.fontColor);

        } catch (Exception exception) {

            result = Color.parseColor("#ffffff");
        }

        return result;
    }

    // Formats timeSlot once and caches the text; for example, "19:30:00" becomes "7:30PM" in an
    // English locale. On a parse failure it logs a warning and returns null, and since nothing is
    // cached the parse is tried again on the next call.
    public String getTimeDisplay() {

        if (mTimeDisplay == null) {

            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_INPUT, Locale.getDefault());

            try {
                Date date = dateFormat.parse(timeSlot);

                // Reuses the same formatter by switching its pattern after the parse.
                dateFormat.applyPattern(DATE_FORMAT_OUTPUT);
                mTimeDisplay = dateFormat.format(date);

            } catch (ParseException parseException) {
                Log.w(TAG, "Couldn't parse time.");
            }
        }

        return mTimeDisplay;
    }

    // Returns true only when at least one filter id appears in tags and every such filter's
    // selected option matches. Filters missing from tags are skipped, so an empty list or no
    // shared ids gives false, as do null tags or null filters.
    public boolean matchesFilters(ArrayList<ResultsFilterModel> filters) {

        boolean result = false;

        if (tags == null || filters == null) {
            return false;
        } else {

            // go through the filters and for each one, get the corresponding tags value, and see
            // if they match; stop at the first one that doesn't.

            int numFilters = filters.size();
            for (int filterIndex = 0; filterIndex < numFilters; filterIndex++) {
                String filterID = filters.get(filterIndex).id;
                // Reads the first cell of the row picked by selectedIndex, so options and that row
                // must be non-null and in range. For example, options [["bar"],["patio"]] with
                // selectedIndex 1 gives "patio".
                String filterValue = filters.get(filterIndex).options[filters.get(filterIndex).selectedIndex][0];
                if (tags.containsKey(filterID)) {
                    // Compares only the first tag value: tags mapping the id to ["patio","x"]
                    // matches "patio".
                    result = filterValue.equals((tags.get(filterID))[0]);
                    if (!result) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * SpecCancellationModel object.<br>
     * <br>
     * Cancellation policy requested by the restaurant
     */
    public class SpecCancellationModel {
        public boolean allowed;
        @SerializedName("date_credit_cut_off")
        public String dateCreditCutOff;
        @SerializedName("date_refund_cut_off")
        public String dateRefundCutOff;
        public SpecCancellationFeeModel fee;
    }

    public class SpecCancellationFeeDisplayModel {
        public String amount;
    }

    // Holds a fee both as a float amount and as a display object with its own amount string, plus
    // a cut-off date string and an int of seconds.
    public class SpecCancellationFeeModel {

        public SpecCancellationFeeDisplayModel display;
        public float amount;

        @SerializedName("date_cut_off")
        public String dateCutOff;
        @SerializedName("secs_before")
        public int secondsBefore;
    }


    // Payment breakdown values held as doubles, with resy_fee and service_charge renamed.
    public class SpecPaymentDetailsModel {

        @SerializedName("resy_fee")
        public double resyFee;
        public double tax;
        @SerializedName("service_charge")
        public double serviceCharge;
    }

    /**
     * SpecPaymentModel object.<br>
     * <br>
     * Payment policy information
     */
    public class SpecPaymentModel {

        public SpecPaymentDetailsModel details;
        public String[] description;
    }

}
