/*
 * Plain holder for a rater's name, its scale and a score.
 */
package com.alnotec.android.models;

public class VenueDetailRater {
	public String name;
	public int scale;
	public float score;
}
