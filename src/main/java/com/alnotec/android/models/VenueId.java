/*
 * Holder for a venue's identifiers under the foursquare, google and resy keys.
 */
package com.alnotec.android.models;

public class VenueId {
	public String foursquare;
	public String google;
	public String resy;
}
