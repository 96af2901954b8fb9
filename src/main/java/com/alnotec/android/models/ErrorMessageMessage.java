/*
 * Holds an int status with the message text nested one level deeper.
 */
package com.alnotec.android.models;

public class ErrorMessageMessage {

    public int status;

    public MessageMessage message;

    public class MessageMessage {

        public String message;

    }

}
