/*
 * Gson target for a profile update error response whose message object holds one string for each
 * of email, password, last name, first name and mobile number.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class FlaskProfileError {

    public ProfileErrorData message;

    /**
     * For returning an error upon profile update errors
     */
    public class ProfileErrorData {
        @SerializedName("em_address")
        public String emailAddress;

        public String password;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("mobile_number")
        public String mobileNumber;
    }
}
