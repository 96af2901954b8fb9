/*
 * Plain holder for a venue's about text, images, tagline and type.
 */
package com.alnotec.android.models;

public class VenueTemplate {
	public String about;
	public String[] images;
	public String tagline;
	public String type;
}
