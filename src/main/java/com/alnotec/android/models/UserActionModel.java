/*
 * Pairs an ActionModel with its ActionVenueModel under the action and venue fields.
 */
package com.alnotec.android.models;

public class UserActionModel {

    public static final String TAG = "UserActionModel";

    public ActionModel action;
    public ActionVenueModel venue;
}
