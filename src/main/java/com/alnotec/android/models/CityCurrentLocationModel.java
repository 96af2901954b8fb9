/*
 * Pairs a CityLocationModel with a float distance value.
 */
package com.alnotec.android.models;

public class CityCurrentLocationModel {

    public CityLocationModel location;

    public float distance;

}
