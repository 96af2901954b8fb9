/*
 * Describes one table entry with its time, type, date-time, venue name, position index and color
 * ints; the TYPE constants hold seating type labels.
 */
package com.alnotec.android.models;

public class TableModel {

    public static final String TAG = "TableModel";

    public static final String TYPE_BOOTH = "Booth Seats";
    public static final String TYPE_CHEF_TABLE = "Chef's Table";
    public static final String TYPE_DINING_ROOM = "Dining Room";
    public static final String TYPE_BAR = "Bar Seats";

    public String time;
    public String type;
    public String dateTime;
    public int color;
    public int textColor;
    public int index;
    public String venueName;
}
