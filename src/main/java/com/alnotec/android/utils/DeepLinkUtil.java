/*
 * Holds the path segment names and key names used for deep links, and classifies an incoming link
 * by scanning its path segments for one of the four segment names.
 */
package com.alnotec.android.utils;

import android.net.Uri;

import java.util.List;

/**
 * A helper class that contains various deep linking types and methods.
 */
public class DeepLinkUtil {

    public static final String TAG = "DeepLinkUtil";

    public static final String SEGMENT_RESERVATION_DETAILS = "ReservationDetails";
    public static final String SEGMENT_VENUE_DETAILS = "VenueDetails";
    public static final String SEGMENT_FINDER_RESULTS = "FinderResults";
    public static final String SEGMENT_NOTIFY = "Notified";

    public static final String KEY_VENUE_ID = "venue_id";
    public static final String KEY_TIME = "time";
    public static final String KEY_PARTY_SIZE = "party_size";
    public static final String KEY_TABLE_CONFIG = "config_id";
    public static final String KEY_DATE = "day";
    public static final String KEY_DATE_ALT = "date";
    public static final String KEY_LOCATION_ID = "location_id";
    public static final String KEY_NUM_SEATS = "num_seats";
    public static final String KEY_TIME_SLOT = "time_slot";
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_REQUEST_START = "request_start";
    public static final String KEY_REQUEST_END = "request_end";

    /**
     * Returns the type of deep link.
     *
     * @param data The intent data.
     * @return The type of deep link.
     */
    public static String getSegmentType(Uri data) {
        // Every segment is checked and the last known one wins, so a path
        // /VenueDetails/ReservationDetails gives SEGMENT_RESERVATION_DETAILS. Matching is exact
        // and case-sensitive. A path with no known segment, or with no segments at all, returns
        // "", and the host and query are not consulted.
        String returnValue = "";
        List<String> segment = data.getPathSegments();
        int limit = segment.size();

        for (int i = 0; i < limit; i++) {
            if (segment.get(i).equals(SEGMENT_RESERVATION_DETAILS)) {
                returnValue = SEGMENT_RESERVATION_DETAILS;
            } else if (segment.get(i).equals(SEGMENT_VENUE_DETAILS)) {
                returnValue = SEGMENT_VENUE_DETAILS;
            } else if (segment.get(i).equals(SEGMENT_FINDER_RESULTS)) {
                returnValue = SEGMENT_FINDER_RESULTS;
            } else if (segment.get(i).equals(SEGMENT_NOTIFY)) {
                returnValue = SEGMENT_NOTIFY;
            }
        }

        return returnValue;
    }
}
