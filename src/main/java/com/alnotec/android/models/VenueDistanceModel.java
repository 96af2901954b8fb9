/*
 * Plain holder of driving and walking strings, with a TAG constant.
 */
package com.alnotec.android.models;

public class VenueDistanceModel {
	public static final String TAG = "VenueDistanceModel";
	public String driving;
	public String walking;
}
