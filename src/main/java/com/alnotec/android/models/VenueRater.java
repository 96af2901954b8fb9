/*
 * Plain holder for a rater's image, name, scale and score.
 */
package com.alnotec.android.models;

public class VenueRater {

	public String image;
	public String name;
	public int scale;
	public float score;
}
