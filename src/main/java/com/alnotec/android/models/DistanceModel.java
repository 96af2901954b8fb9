/*
 * Holds a float distance together with walking and driving text.
 */
package com.alnotec.android.models;

public class DistanceModel {

    public float distance;

    public String walking;

    public String driving;

}
