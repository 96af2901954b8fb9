/*
 * Pairs a reservation to rate with its venue, each a small model holding only a few fields.
 */
package com.alnotec.android.models;

public class ReservationRateModel {

    public RateReservationModel reservation;
    public RateVenueModel venue;
}
