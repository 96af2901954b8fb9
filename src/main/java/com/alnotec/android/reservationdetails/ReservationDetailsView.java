/*
 * Screen operations the reservation details presenter can invoke, alerts and logout included.
 */
package com.alnotec.android.reservationdetails;

public interface ReservationDetailsView {
    void showAlert(String error);
    void showGuests();
    void showUberButton();
    void showResyPay();
    void getReservations();
    void logOut();
}
