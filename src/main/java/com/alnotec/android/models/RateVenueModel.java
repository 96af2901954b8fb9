/*
 * Holds only a venue name, used as the venue half of ReservationRateModel.
 */
package com.alnotec.android.models;

public class RateVenueModel {

    public String name;
}
