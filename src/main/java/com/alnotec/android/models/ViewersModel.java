/*
 * Holds a total count of viewers, with a TAG constant.
 */
package com.alnotec.android.models;

public class ViewersModel {
	public static final String TAG = "ViewersModel";

	public int total;
}
