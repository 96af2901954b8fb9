/*
 * Error response for profile updates that adds a data object to the base ErrorMessage fields. The
 * inner ProfileErrorData repeats the fields of FlaskProfileError's class of the same name, but the
 * two are separate types that cannot be swapped.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ProfileError extends ErrorMessage {

    public ProfileErrorData data;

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
