/*
 * Maps four travel modes to string resource ids for a display name and a suffix, and the two
 * getters return these ids.
 */
package com.alnotec.android.enums;

import com.alnotec.android.R;

public enum TravelMode {
    CAR(R.string.travel_mode_car_name, R.drawable.ic_driving, R.string.travel_mode_car_suffix),
    FOOT(R.string.travel_mode_walk_name, R.drawable.ic_walking, R.string.travel_mode_walk_suffix),
    PUBLIC_TRANSIT(R.string.travel_mode_transit_name, R.drawable.ic_transit, R.string.travel_mode_transit_suffix),
    MILES(R.string.travel_mode_mile_name, R.drawable.ic_carrot, R.string.travel_mode_miles_suffix);

    /**
     * Both fields hold R.string ids, not text, so a caller must resolve them through Android
     * resources before showing them.
     */
    private int mNameResource;
    private int mSuffixResource;

    // The icon resource is accepted but not stored.
    TravelMode(int nameResource, int iconResource, int suffixResource) {
        this.mNameResource = nameResource;
        this.mSuffixResource = suffixResource;
    }

    public int getNameResource(){
        return mNameResource;
    }

    /**
     * For MILES this returns travel_mode_miles_suffix, while its name id is travel_mode_mile_name.
     */
    public int getSuffixResource(){
        return mSuffixResource;
    }
}
