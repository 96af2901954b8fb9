/*
 * Plain holder for a numeric distance plus driving and walking strings.
 */
package com.alnotec.android.models;

public class VenueTravelTime {

	public float distance;
	public String driving;
	public String walking;
}
