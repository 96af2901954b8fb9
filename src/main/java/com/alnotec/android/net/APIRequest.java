/*
 * Base for requests handled by the loopj async HTTP client. A subclass supplies the URL and sends
 * the call in execute, while this class, acting as the JSON response handler, forwards the outcome
 * to an APIResultListener. Success passes the raw response string on, and failures pass the status
 * code, a string resource id from getMessageID and the body as text. The listener must be set with
 * setAPIResultListener before the response arrives, and onFinish drops it afterwards.
 * getResponseHandler offers a byte-body handler that reports to the same listener.
 */
package com.alnotec.android.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.alnotec.android.R;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class APIRequest
        extends
        JsonHttpResponseHandler
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = APIRequest.class.getSimpleName();

    /**
     * HTTP status codes 200, 400 and 401; getMessageID maps the last two to specific messages.
     */
    public static final int RESULT_OK = HttpStatus.SC_OK;
    public static final int DATA_VALIDATION_ERROR = HttpStatus.SC_BAD_REQUEST;
    public static final int AUTHENTICATION_FAILED = HttpStatus.SC_UNAUTHORIZED;

    protected static final String SEPARATOR = "/";

    //---------------------------------------------------------------------------------------------
    // Member variables
    //---------------------------------------------------------------------------------------------

    protected APIResultListener mListener;
    /**
     * Starts false and is only ever set true, never reset, so each request object reports at most
     * one failure through the overloads that check it, even if one failure reaches several of
     * them.
     */
    protected boolean mFailureHandled;
    /**
     * URL stored from the constructor for subclasses to use.
     */
    protected String mURL;

    //---------------------------------------------------------------------------------------------
    // APICalls.APIResultListener Interface
    //---------------------------------------------------------------------------------------------

    public interface APIResultListener
    {
        void onSuccess(String response);
        void onFailed(int responseCode, int messageID, String message);
    }

    //---------------------------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------------------------

    public APIRequest(String url)
    {
        super();

        mURL = url;
        mFailureHandled = false;
    }

    //---------------------------------------------------------------------------------------------
    // Abstract signatures
    //---------------------------------------------------------------------------------------------

    public abstract void execute();

    //---------------------------------------------------------------------------------------------
    // JsonHttpResponseHandler Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
        // Runs the base handling first, logs the listener and body, then hands the unparsed string
        // to the listener.
        super.onSuccess(statusCode, headers, response);
        Log.i(TAG, "SUCCESS! " + mListener);
        Log.i(TAG, response);

        if(mListener != null)
        {
            mListener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.i(TAG, "FAILURE!" + statusCode);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;

                // Starts empty, so a null body reaches the listener as an empty string rather than
                // as null.
                String string = "";
                if(responseBody != null)
                {
                    // Decodes the bytes with the platform default charset.
                    string = new String(responseBody);
                }
                mListener.onFailed(statusCode, getMessageID(statusCode), string);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error)
    {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.i(TAG, "FAILURE!" + statusCode);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;
                // Passes the body string as is, so unlike the byte and array overloads it may
                // reach the listener as null.
                mListener.onFailed(statusCode, getMessageID(statusCode), responseBody);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
    {
        super.onFailure(statusCode, headers, error, errorResponse);
        Log.i(TAG, "FAILURE!" + statusCode);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;

                // As with the byte overload, a null array is reported as an empty string rather
                // than null.
                String string = "";
                if(errorResponse != null)
                {
                    string = errorResponse.toString();
                }
                mListener.onFailed(statusCode, getMessageID(statusCode), string);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, error, errorResponse);
        Log.i(TAG, "FAILURE!" + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONArray errorResponse)
    {
        super.onFailure(statusCode, error, errorResponse);
        Log.i(TAG, "FAILURE!" + statusCode);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;

                String string = "";
                if(errorResponse != null)
                {
                    string = errorResponse.toString();
                }
                mListener.onFailed(statusCode, getMessageID(statusCode), string);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse)
    {
        super.onFailure(statusCode, error, errorResponse);
        Log.i(TAG, "FAILURE!" + statusCode);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;

                String string = "";
                if(errorResponse != null)
                {
                    string = errorResponse.toString();
                }
                mListener.onFailed(statusCode, getMessageID(statusCode), string);
            }
        }
    }

    @Override
    public void onFailure(String responseBody, Throwable error)
    {
        super.onFailure(responseBody, error);
        Log.i(TAG, "FAILURE!" + responseBody);

        if(mListener != null)
        {
            if(!mFailureHandled)
            {
                mFailureHandled = true;
                // No status code reaches this overload, so it reports 404 and the message
                // getMessageID gives for it, which falls to the default
                // error_generic_server_response.
                mListener.onFailed(HttpStatus.SC_NOT_FOUND, getMessageID(HttpStatus.SC_NOT_FOUND), responseBody);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, JSONArray errorResponse)
    {
        super.onFailure(e, errorResponse);
        Log.i(TAG, "FAILURE!" + errorResponse);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse)
    {
        super.onFailure(e, errorResponse);
        Log.i(TAG, "FAILURE!" + errorResponse);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();

        if(mListener != null)
        {
            // Clearing the listener after the request finishes releases the caller and keeps any
            // later callback on this object from reaching it.
            mListener = null;
        }
    }

    //---------------------------------------------------------------------------------------------
    // Listener Management
    //---------------------------------------------------------------------------------------------

    public void setAPIResultListener(APIResultListener listener)
    {
        mListener = listener;
    }

    //---------------------------------------------------------------------------------------------
    // Message Handling
    //---------------------------------------------------------------------------------------------

    protected int getMessageID(int responseCode)
    {
        // Example: 401 gives error_generic_authentication and 400 gives error_generic_validation,
        // while any other code, such as 404 or 500, gives error_generic_server_response. The
        // method is a protected instance method, so subclasses may override it.
        int messageID;

        switch (responseCode)
        {
            case AUTHENTICATION_FAILED:
            {
                messageID = R.string.error_generic_authentication;
                break;
            }
            case DATA_VALIDATION_ERROR:
            {
                messageID = R.string.error_generic_validation;
                break;
            }
            default:
            {
                messageID = R.string.error_generic_server_response;
                break;
            }
        }

        return messageID;
    }

    //---------------------------------------------------------------------------------------------
    // AsyncHttpResponseHandler Factory
    //---------------------------------------------------------------------------------------------

    protected ResponseHandlerInterface getResponseHandler()
    {
        // Builds a separate handler that receives raw bytes instead of parsed JSON. It reads this
        // request's mListener at callback time, so the listener must be set and not yet cleared
        // when the response arrives.
        return new AsyncHttpResponseHandler()
        {
            // Overridden with an empty body, so the start of the request triggers nothing here.
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Log.i(TAG, "APIRequest::ResponseHandlerInterface::getResponseHandler()");
                if(mListener != null)
                {
                    // Passes null instead of the body, so listeners must not rely on response text
                    // from this path; the body is only logged, below.
                    mListener.onSuccess(null);
                }

                debugHeaders(TAG, headers);
                debugStatusCode(TAG, statusCode);
                debugResponse(TAG, responseBody != null ? new String(responseBody) : null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                String message = null;
                if(responseBody != null)
                {
                    message = new String(responseBody);
                }

                if(mListener != null)
                {
                    // Passes 0 as the message id rather than a getMessageID result, so a listener
                    // that resolves the id must treat 0 as meaning no resource.
                    mListener.onFailed(statusCode, 0, message);
                }

                debugHeaders(TAG, headers);
                debugStatusCode(TAG, statusCode);
                debugThrowable(TAG, error);
            }
        };
    }

    //---------------------------------------------------------------------------------------------
    // Debugging
    //---------------------------------------------------------------------------------------------

    protected final void debugThrowable(String tag, Throwable e)
    {
        // Logs at error level together with the stack trace; a null throwable logs nothing.
        if(e != null)
        {
            Log.e(tag, "AsyncHttpClient returned error", e);
        }
    }

    protected final void debugHeaders(String tag, Header[] headers)
    {
        if(headers != null)
        {
            Log.d(tag, "Return Headers:");
            StringBuilder returnHeaders = new StringBuilder();
            // Logs each header at debug level as name : value, in the order the array holds them.
            for(Header header : headers)
            {
                String headerString = String.format(Locale.getDefault(),
                        "%s : %s", //$NON-NLS-1$
                        header.getName(), header.getValue()
                );

                Log.d(tag, headerString);
                returnHeaders.append(headerString);
                returnHeaders.append('\n');
            }
        }
    }

    protected final void debugResponse(String tag, String response)
    {
        if(response != null)
        {
            Log.d(tag, "Response data:"); //$NON-NLS-1$
            Log.d(tag, response);
        }
    }

    protected final void debugStatusCode(String tag, int statusCode)
    {
        // Logs the code at debug level on both the success path and the failure path.
        Log.d(tag, String.format(Locale.getDefault(),
                "Return Status Code: %d", statusCode)); //$NON-NLS-1$
    }
}
