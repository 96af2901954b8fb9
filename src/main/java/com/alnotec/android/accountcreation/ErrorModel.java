/*
 * Plain holder for an error response body, meant for Gson: a status, a message and a nested Data
 * object.
 */
package com.alnotec.android.accountcreation;

import com.google.gson.annotations.SerializedName;

public class ErrorModel {
    public int status;
    public String message;
    public Data data;

    public class Data{
        public String code;
        @SerializedName("em_address") public String emailAddress;
        @SerializedName("first_name") public String firstName;
        @SerializedName("last_name") public String lastName;
        @SerializedName("mobile_number") public String mobileNumber;
        public String password;
        @SerializedName("policies_accept") public String policiesAccept;
    }
}
