/*
 * Plain holder for one notification request, with every value kept as a string.
 */
package com.alnotec.android.models;

public class NotificationModel {
    public String notifyId;
    public String venueId;
    public String day;
    public String time;
    public String numSeats;
    public String requestStart;
    public String requestEnd;
}
