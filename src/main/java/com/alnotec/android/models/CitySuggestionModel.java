/*
 * Holds a suggested city's id and name with a maps LatLng position.
 */
package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;

public class CitySuggestionModel {

    public String id;

    public String city;

    public LatLng latLng;

}
