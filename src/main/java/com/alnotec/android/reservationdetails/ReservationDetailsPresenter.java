/*
 * Actions the reservation details screen hands to its presenter. The occasion or request picker
 * receives the list of choices and the current selection.
 */
package com.alnotec.android.reservationdetails;

import android.app.FragmentManager;

public interface ReservationDetailsPresenter {
    void addOccasionOrSpecialRequest(FragmentManager fragmentManager, String[] choices, String selection);
    void addToCalendar();
    void getDirections();
    void useResyPay();
    void cancelResyPay();
    void shareReservationDetails();
    void changeOrCancel();
    void inviteGuests();
}
