/*
 * Wrapper holding one ViewersModel in the field viewers.
 */
package com.alnotec.android.models;

public class ViewersModelHolder {
	public ViewersModel viewers;
}
