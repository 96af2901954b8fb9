/*
 * Builds a GET to /pay under the base from the no-argument getAPIScheme. The query string carries
 * a reservation token, optional total and struct units, and an even-split int. The METHOD_ string
 * constants are public values offered to callers.
 */
package com.alnotec.android.net;

import android.net.Uri;

public class PayGetRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "PayGetRequest";

    public static final String METHOD_SELF = "self";
    public static final String METHOD_ALL = "all";
    public static final String METHOD_CLOSE = "close";

    private static final String URL = "/pay";

    private static final String KEY_RESY_TOKEN = "resy_token";
    private static final String KEY_TOTAL_UNITS = "total_units";
    private static final String KEY_STRUCT_UNITS = "struct_units";
    private static final String KEY_EVEN_SPLIT = "even_split";

    //---------------------------------------------------------------------------------------------
    // ResyRequest Overrides
    //---------------------------------------------------------------------------------------------

    public PayGetRequest(APICallListener listener,
                         String authToken,
                         String resyToken,
                         String totalUnits,
                         String structUnits,
                         int evenSplit)
    {
        // All URL parts are fixed at construction, since this GET carries them in the query rather
        // than in a body.
        super(Method.GET, buildURL(authToken, resyToken, totalUnits, structUnits, evenSplit), listener);
    }

    //---------------------------------------------------------------------------------------------
    // URL Construction
    //---------------------------------------------------------------------------------------------

    private static String buildURL(String authToken, String resyToken, String totalUnits, String structUnits, int evenSplit)
    {
        Uri.Builder builder = Uri.parse(ResyNetworkManager.getAPIScheme() + URL).buildUpon();

        builder.appendQueryParameter(KEY_RESY_TOKEN, resyToken);

        // Each unit value is left out of the query when null rather than sent empty.
        if(totalUnits != null)
        {
            builder.appendQueryParameter(KEY_TOTAL_UNITS, totalUnits);
        }

        if(structUnits != null)
        {
            builder.appendQueryParameter(KEY_STRUCT_UNITS, structUnits);
        }

        // The int is always sent as its decimal string; for example, resyToken "abc", totalUnits
        // "5000", structUnits null and evenSplit 1 give
        // resy_token=abc&total_units=5000&even_split=1.
        builder.appendQueryParameter(KEY_EVEN_SPLIT, String.valueOf(evenSplit));

        return builder.build().toString();
    }
}
