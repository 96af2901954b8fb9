package com.alnotec.android.utils;

import com.google.android.gms.maps.model.LatLng;
import com.alnotec.android.R;
import com.alnotec.android.enums.TravelMode;
import com.alnotec.android.models.TravelModel;
import com.alnotec.android.models.VenueTravelTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class for distance measurements.
 */
public class DistanceUtil {

    public static final String TAG = "DistanceUtil";

    /** The radius of the earth in miles. */
    private static final double EARTH_RADIUS = 3960.0;

    /** The miles per minute walking speed. */
    private static final double WALKING_SPEED = 2.5 / 60.0;

    /** The miles per minute driving speed. */
    private static final double DRIVING_SPEED = 0.0;

    private static final double TRANSIT_SPEED = 0.0;

    /**
     * Converts a distance in miles to a change in latitude in degrees.
     */
    public static double getChangeInLatitude(double range) {
        // Arc length divided by radius gives radians. For example, 1 mile is 1/3960 rad, about
        // 0.01447°.
        double changeInLatitude = range / EARTH_RADIUS;

        // Convert to degrees from radians
        changeInLatitude = changeInLatitude * 180 / Math.PI;

        return changeInLatitude;
    }

    /**
     * Converts a distance in miles to a change in longitude in degrees at the given latitude.
     */
    public static double getChangeInLongitude(double latitude, double range) {
        double latitudeRadians = latitude * Math.PI / 180;
        // A degree of longitude shrinks with cos(latitude). At 40°, cos is about 0.766, so 1 mile
        // is about 0.0189°. At ±90° the divisor reaches zero.
        double changeInLongitude = range / (EARTH_RADIUS * Math.cos(latitudeRadians));

        // Convert to degrees from radians.
        changeInLongitude = changeInLongitude * 180 / Math.PI;

        return changeInLongitude;
    }

    /**
     * Gets the distance in miles from two points using the Haversine Formula.
     * @param lat1 Latitude of the first point.
     * @param lng1 Longitude of the first point.
     * @param lat2 Latitude of the second point.
     * @param lng2 Longitude of the second point.
     * @return Miles from two points.
     */
    public static float distanceFrom(Double lat1, Double lng1, Double lat2, Double lng2) {
        double earthRadius = EARTH_RADIUS; // miles
        // These are boxed Doubles and are unboxed here, so none may be null.
        double dLat = Math.toRadians(lat1-lat2);
        double dLng = Math.toRadians(lng1-lng2);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // c is the central angle in radians. For example, points 1° of latitude apart give c of
        // about 0.01745 and about 69.1 miles.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);

        return dist;
    }

    public static float distanceFrom(LatLng point1, LatLng point2) {
        return distanceFrom(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
    }

    /**
     * Gets the travel mode with time data.
     * @param venueTravelTime The venue travel times.
     * @return TravelMode and time data.
     */
    public static TravelModel getTravelData(VenueTravelTime venueTravelTime) {
        TravelModel travelModel = new TravelModel();

        // Walking is chosen for 10 minutes or less, otherwise driving for 120 or less, otherwise
        // distance. Integer.valueOf throws NumberFormatException on non-numeric text.
        if (venueTravelTime.walking != null && Integer.valueOf(venueTravelTime.walking) <= 10) {
            travelModel.type = TravelMode.FOOT;
            travelModel.time = venueTravelTime.walking;
            travelModel.timeResource = R.string.minute_abbreviation;
        } else if (venueTravelTime.driving != null && Integer.valueOf(venueTravelTime.driving) <= 120) {
            travelModel.type = TravelMode.CAR;
            travelModel.time = venueTravelTime.driving;
            travelModel.timeResource = R.string.minute_abbreviation;
        } else {
            travelModel.type = TravelMode.MILES;
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            if (nf instanceof DecimalFormat) {
                ((DecimalFormat) nf).setGroupingUsed(true);
            }
            // Rounded to whole miles with locale grouping, such as 1234.6 giving "1,235" in
            // English. No time resource is set in this branch.
            travelModel.time = nf.format(Math.round(venueTravelTime.distance));
        }

        return travelModel;
    }
}
