/*
 * Holds one venue entry with its name, id, type descriptor, position, distance and price range.
 * Tables are added one at a time to a list that is created lazily.
 */
package com.alnotec.android.models;

import java.util.ArrayList;

public class ResyListObject {

    public static final String TAG = "ResyListObject";

    /**
     * Boxed Doubles, so the coordinates may be null, unlike the primitive distance.
     */
    public Double latitude;
    public Double longitude;
    public String venueName;
    public String venueID;
    public String typeDescriptor;
    public double distance;
    public ArrayList<TableModel> tables;
    public int priceRangeID;
    public DistanceModel distanceModel;

    public ResyListObject(String venueID, double distance, String venueName, String typeDescriptor, int priceRangeID, DistanceModel distanceModel, Double latitude, Double longitude) {

        this.venueID = venueID;
        this.distance = distance;
        this.venueName = venueName;
        this.typeDescriptor = typeDescriptor;
        this.priceRangeID = priceRangeID;
        this.distanceModel = distanceModel;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Creates the list on the first call, so tables stays null until a table is added. A repeated
     * table is appended again, not merged.
     */
    public void addTable(TableModel table) {

        if (tables == null) {

            tables = new ArrayList<TableModel>();
        }
        tables.add(table);
    }
}
