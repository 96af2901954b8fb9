/*
 * Gson model holding one error message string.
 */
package com.alnotec.android.models;

public class ErrorMessage {

    public static final String TAG = "ErrorMessage";

    public String message;

}
