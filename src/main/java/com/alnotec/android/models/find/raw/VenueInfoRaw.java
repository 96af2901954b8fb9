/*
 * Holds a venue's descriptive data under VenueRaw.venue. Gson maps snake_case keys via
 * SerializedName, and the int and boolean fields read as 0 or false when absent. service_types is
 * a JSON object whose keys become the string keys of the serviceTypes HashMap, with each value a
 * ServiceTypeRaw.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class VenueInfoRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    @SerializedName("default_template")
    public String defaultTemplate;
    @SerializedName("hospitality_included")
    public int hospitalityIncluded;
    public IdRaw id;
    public LocationRaw location;
    public String name;
    public NotifyRaw notify;
    @SerializedName("price_range")
    public int priceRange;
    @SerializedName("service_types")
    public HashMap<String, ServiceTypeRaw> serviceTypes;
    public boolean top;
    @SerializedName("travel_time")
    public TravelTimeRaw travelTime;
    public String type;
}
