package com.alnotec.android.models;

import android.graphics.Color;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FinderConfig  {

    /**
     * "kk" is the 1-24 hour field, so a slot of "19:30:00" parses as 7:30 in the evening.
     */
    private static final String DATE_FORMAT_INPUT = "kk:mm:ss";

    private static final String DATE_FORMAT_OUTPUT = "h:mma";

    public String id;

    public String type;

    public String day;

    @SerializedName("service_type_id")
    public int serviceTypeID;

    @SerializedName("time_slot")
    public String timeSlot;

    public ConfigBadge badge;

    public HashMap<String, String[]> tags;

    public ConfigTemplate template;

    public ConfigColor colors;

    @SerializedName("table_config_id")
    public String tableConfigID;

    @SerializedName("double_confirmation")
    public String[] doubleConfirmation;

    @SerializedName("on_market")
    public int onMarket;

    // Storage for converted date/time strings
    private String mTimeDisplay;

    /**
     * colors.background is stored without the leading '#', so "ff8800" becomes "#ff8800". A null
     * colors object or a value that cannot be parsed lands in the catch.
     */
    public int getHexColor(){
        int color;
        // Try to parse color and if there is an error (invalid color string)
        // fall back to Resy blue
        try{
            color = Color.parseColor("#" + colors.background);
        } catch (Exception e) {
            color = Color.parseColor("#4076dd");
        }
        return color;
    }

    /**
     * Same rule as getHexColor, but applied to colors.font.
     */
    public int getFontColor(){
        int color;
        // Try to parse color and if there is an error (invalid color string)
        // fall back to white
        try{
            color = Color.parseColor("#" + colors.font);
        } catch (Exception e) {
            color = Color.parseColor("#ffffff");
        }
        return color;
    }

    /**
     * A config matches only if every filter whose id appears in tags equals that tag's first
     * value. Null inputs, an empty list, or no filter id found in tags all give false.
     */
    public boolean matchesFilters(ArrayList<ResultsFilterModel> filters){

        if (tags == null || filters == null) {
            return false;
        }

        boolean isMatch = false;
        for (int i = 0, len = filters.size(); i < len; ++i){

            // Saves us from writing out long lines with nested arrays
            String filterName = filters.get(i).id;
            String filterValue = filters.get(i).options[filters.get(i).selectedIndex][0];

            if (tags.containsKey(filterName)) {

                // Only element 0 of the tag array is compared.
                isMatch = filterValue.equals(tags.get(filterName)[0]);
                if (!isMatch) {
                    return false;
                }
            }
        }

        return isMatch;
    }

    /**
     * Converts the timeSlot (24 hour time) to the locale's short time format and caches it
      * @return time in the locale's short format
     */
    public String getTimeDisplay(){

        // A failed parse leaves the cache null, so this call returns null and the next call parses
        // again.
        if (mTimeDisplay == null) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_INPUT, Locale.getDefault());

            try {
                Date date = sdf.parse(timeSlot);
                // Output follows the device locale, so "19:30:00" shows as "7:30 PM" in US
                // English.
                mTimeDisplay = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                        .format(date);
            } catch (ParseException e) {
                Log.w("FinderConfig", "Couldn't parse date.");
            }
        }
        return mTimeDisplay;
    }

}
