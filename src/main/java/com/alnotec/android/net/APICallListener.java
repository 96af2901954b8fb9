/*
 * Adapts Volley's success and error callbacks into one listener. Subclasses must implement
 * onResponse to receive the response body as a string. An error whose network response carries the
 * ResyRequest.CONFLICT status becomes an onRejectUser call.
 */
package com.alnotec.android.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class APICallListener
        implements
        Response.Listener<String>,
        Response.ErrorListener
{
    //---------------------------------------------------------------------------------------------
    // Response.ErrorListener Implementation
    //---------------------------------------------------------------------------------------------

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Errors that carry no network response, and responses with any other status, fall through
        // with no callback at all.
        if(error != null && error.networkResponse != null)
        {
            if(error.networkResponse.statusCode == ResyRequest.CONFLICT)
            {
                onRejectUser();
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to the conflict status.
     */
    public void onRejectUser()
    {

    }

    //---------------------------------------------------------------------------------------------
    // Response.Listener Implementation
    //---------------------------------------------------------------------------------------------

    @Override
    public abstract void onResponse(String response);
}
