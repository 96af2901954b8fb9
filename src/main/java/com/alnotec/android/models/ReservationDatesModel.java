/*
 * Groups several per-date arrays in one object: day labels, weekdays, event background and font
 * colors, and Date objects.
 */
package com.alnotec.android.models;

import java.util.Date;

public class ReservationDatesModel {

    public static final String TAG = "ReservationDatesModel";

    public String[] dateDays;
    public String[] dateDayOfWeek;
    public String[] eventBGColor;
    public String[] eventFontColor;
    public Date[] dateObjects;
}
