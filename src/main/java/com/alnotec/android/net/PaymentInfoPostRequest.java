/*
 * Posts card details and a token as form parameters to a URL the caller supplies. Its static
 * getMessageID adds a specific message for status 402 on top of ResyRequest's mapping.
 */
package com.alnotec.android.net;

import com.android.volley.AuthFailureError;
import com.alnotec.android.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentInfoPostRequest extends ResyRequest
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    public static final String TAG = "PaymentInfoPostRequest";

    /**
     * 402 is the HTTP Payment Required status; getMessageID checks for it to choose the card
     * failure message.
     */
    public static final int INVALID_CREDIT_CARD = 402;

    private static final String KEY_TOKEN = "token";
    private static final String KEY_CC_NUMBER = "cc";
    private static final String KEY_CC_EXP = "exp";
    private static final String KEY_CC_CVV = "cvv";
    private static final String KEY_LAST_4 = "last_4";

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------

    public PaymentInfoPostRequest(APICallListener listener,
                                  String url,
                                  String token,
                                  String ccNumber,
                                  String ccExpiration,
                                  String ccCVV,
                                  String ccLast4)
    {
        // The URL is used exactly as the caller passes it, with no getAPIScheme base or path added
        // here.
        super(Method.POST, url, listener);

        mToken = token;
        mCCNumber = ccNumber;
        mCCExpiration = ccExpiration;
        mCCCVV = ccCVV;
        mCCLast4 = ccLast4;
    }

    //---------------------------------------------------------------------------------------------
    // Request Overrides
    //---------------------------------------------------------------------------------------------

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // All five keys are put unconditionally, so a null argument still appears as a key in the
        // body map.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, mToken);
        params.put(KEY_CC_NUMBER, mCCNumber);
        params.put(KEY_CC_EXP, mCCExpiration);
        params.put(KEY_CC_CVV, mCCCVV);
        params.put(KEY_LAST_4, mCCLast4);

        return params;
    }

    //---------------------------------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------------------------------

    private String mToken;
    private String mCCNumber;
    private String mCCExpiration;
    private String mCCCVV;
    private String mCCLast4;

    //---------------------------------------------------------------------------------------------
    // Message Handling
    //---------------------------------------------------------------------------------------------

    public static int getMessageID(int responseCode)
    {
        // Static, so it hides ResyRequest.getMessageID; only calls that name
        // PaymentInfoPostRequest get the 402 mapping. Example: 402 gives
        // error_payment_info_post_failure, while 400 keeps the base result.
        int messageID = ResyRequest.getMessageID(responseCode);

        if(responseCode == INVALID_CREDIT_CARD)
        {
            messageID = R.string.error_payment_info_post_failure;
        }

        return messageID;
    }
}
