/*
 * Posts a rating for a reservation token, with overall and service values and optional comments,
 * to /reservation/rate under the base from the no-argument getAPIScheme. Its static getMessageID
 * takes the base status mapping and adds a specific message for 404.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.alnotec.android.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;

public class ExperienceRatingPostRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "ExperienceRatingPostRequest";

    private static final String URL = "/reservation/rate";

    private static final String KEY_RESY_TOKEN = "resy_token";
    private static final String KEY_OVERALL = "overall";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_COMMENTS = "comments";

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------

    public ExperienceRatingPostRequest(APICallListener listener,
                                       String authToken,
                                       String resyToken,
                                       String overall,
                                       String service,
                                       String comments)
    {
        super(Method.POST, ResyNetworkManager.getAPIScheme() + URL, listener);

        mAuthToken = authToken;
        mResyToken = resyToken;
        mOverall = overall;
        mService = service;
        mComments = comments;
    }

    //---------------------------------------------------------------------------------------------
    // ResyRequest Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // resy_token, overall and service are always put. comments is left out of the body only
        // when null, so an empty string still sends the key.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_RESY_TOKEN, mResyToken);
        params.put(KEY_OVERALL, mOverall);
        params.put(KEY_SERVICE, mService);

        if(mComments != null)
        {
            params.put(KEY_COMMENTS, mComments);
        }

        return params;
    }

    //---------------------------------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------------------------------

    private String mAuthToken;
    private String mResyToken;
    private String mOverall;
    private String mService;
    private String mComments;

    //---------------------------------------------------------------------------------------------
    // Message Handling
    //---------------------------------------------------------------------------------------------

    public static int getMessageID(int responseCode)
    {
        // Static, so it hides rather than overrides ResyRequest.getMessageID; only code that calls
        // ExperienceRatingPostRequest.getMessageID by name gets the 404 message.
        int messageID = ResyRequest.getMessageID(responseCode);

        // Example: 404 yields error_rate_venue_post_invalid_id, while any other code, such as 400,
        // keeps whatever ResyRequest.getMessageID returned.
        if(responseCode == HttpStatus.SC_NOT_FOUND)
        {
            messageID = R.string.error_rate_venue_post_invalid_id;
        }

        return messageID;
    }
}
