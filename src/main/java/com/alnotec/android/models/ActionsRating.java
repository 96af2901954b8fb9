/*
 * Wraps a list of ActionVenueModel entries, which stays null unless it is filled.
 */
package com.alnotec.android.models;

import java.util.ArrayList;

public class ActionsRating {

    public static final String TAG = "ActionsRating";

    public ArrayList<ActionVenueModel> requiredRatings;

}
