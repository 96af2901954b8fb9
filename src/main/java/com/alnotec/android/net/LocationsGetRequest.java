/*
 * Builds a GET to /location under the getAPIScheme("/3") base, with longitude and latitude as
 * query parameters. buildURL is public and static, so the same URL can be formed without creating
 * a request.
 */
package com.alnotec.android.net;

import android.net.Uri;

public class LocationsGetRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "LocationsGetRequest";

    private static final String URL = "/location";

    private static final String KEY_LONGITUDE = "long";
    private static final String KEY_LATITUDE = "lat";

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------

    public LocationsGetRequest(APICallListener listener,
                               String longitude,
                               String latitude)
    {
        // The URL must be complete before super runs, because a GET carries its inputs in the
        // query string.
        super(Method.GET, buildURL(longitude, latitude), listener);
    }

    //---------------------------------------------------------------------------------------------
    // URL Construction
    //---------------------------------------------------------------------------------------------

    public static String buildURL(String longitude, String latitude)
    {
        Uri.Builder builder = Uri.parse(ResyNetworkManager.getAPIScheme("/3") + URL).buildUpon();

        // Uri.Builder percent-encodes the values and appends them in this order; for example,
        // "-73.98" and "40.75" give the query long=-73.98&lat=40.75.
        builder.appendQueryParameter(KEY_LONGITUDE, longitude);
        builder.appendQueryParameter(KEY_LATITUDE, latitude);
        return builder.build().toString();
    }
}
