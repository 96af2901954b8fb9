/*
 * Wraps a single token string, with a TAG for logging.
 */
package com.alnotec.android.models;

public class TokenModel {

    public static final String TAG = "TokenModel";

    public String token;
}
