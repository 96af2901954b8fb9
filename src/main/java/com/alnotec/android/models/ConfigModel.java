/*
 * Gson model of app configuration: party size and booking hour bounds, lead time, calendar day
 * counts, version and update fields, country codes, URLs, per-key event styling, and service types
 * with their time windows. The nested classes are non-static inner classes, so building one
 * outside Gson needs a ConfigModel instance. Only ConfigURLModel has behavior, which joins a base
 * URL and a path.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ConfigModel {

    public static final String TAG = "ConfigModel";

    public int version;

    @SerializedName("min_party_size")
    public int minPartySize;

    @SerializedName("max_party_size")
    public int maxPartySize;

    /**
     * The JSON key lead_time_in_days maps here, so the value is a count of days.
     */
    @SerializedName("lead_time_in_days")
    public int leadTime;

    public String[] occasions;

    public ConfigCalendarModel calendar;

    @SerializedName("min_book_hour")
    public int minBookHour;

    @SerializedName("max_book_hour")
    public int maxBookHour;

    @SerializedName("enable_digits")
    public int enableDigits;

    @SerializedName("enable_button_tracking")
    public int enableButtonTracking;

    @SerializedName("android_update_date")
    public String androidUpdateDate;

    @SerializedName("android_min_version")
    public String minVersion;

    @SerializedName("country_codes")
    public ConfigCountryModel[] countryCodes;

    public ConfigURLModel urls;

    /**
     * Maps string keys to arrays of dated events with background and font color strings; the keys
     * are the names of the JSON object's entries.
     */
    public HashMap<String, ConfigEventsModel[]> events;

    @SerializedName("service_types")
    public ConfigServiceTypesModel[] serviceTypes;

    // ----- ConfigCalendarModel -----

    public class ConfigCalendarModel {

        @SerializedName("num_days")
        public HashMap<String, Integer> numDays;

    }

    // ----- ConfigCountryModel -----

    public class ConfigCountryModel {

        public String code;

        @SerializedName("country_name")
        public String countryName;

    }

    // ----- ConfigURLModel -----

    public class ConfigURLModel {

        public String base;

        public ConfigPathModel paths;

        /**
         * Plain concatenation with no separator added: base "a/" with filter "b" gives "a/b",
         * while base "a" gives "ab". paths must be non-null, or this throws NullPointerException.
         */
        public String getFilterURL() {
            return base + paths.filter;
        }

    }

    // ----- ConfigPathModel -----

    public class ConfigPathModel {

        public String filter;

    }

    // ----- ConfigEventsModel -----

    public class ConfigEventsModel {

        public String date;

        @SerializedName("bg_color")
        public String bgColor;

        @SerializedName("font_color")
        public String fontColor;

    }

    // ----- ConfigServiceTypesModel -----

    public class ConfigServiceTypesModel {

        public int id;

        public String value;

        public String key;

        public ConfigServiceTypeWindow filters[];

        /**
         * These values follow the sign convention of Comparable.compareTo.
         */
        public static final int COMPARABLE_BEFORE = -1;
        public static final int COMPARABLE_EQUAL = 0;
        public static final int COMPARABLE_AFTER = 1;

        public static final String SERVICE_TYPE_DINNER = "dinner";
        public static final String SERVICE_TYPE_BRUNCH = "brunch";
        public static final String SERVICE_TYPE_BREAKFAST = "breakfast";
        public static final String SERVICE_TYPE_LUNCH = "lunch";

    }

    // ----- ConfigServiceTypeWindow -----

    public class ConfigServiceTypeWindow {

        /**
         * Start and end of the window are kept as unparsed strings.
         */
        public String start;

        public String end;

        public String value;

        public String key;

    }

}
