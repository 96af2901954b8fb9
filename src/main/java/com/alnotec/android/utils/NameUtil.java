/*
 * Splits a full name into first and last parts and builds initials from a first and last name.
 * getInitials takes the first character of each non-empty part. It skips a first name that matches
 * Patterns.EMAIL_ADDRESS, and it skips either part if it holds a digit. getFirstName and
 * getLastName split on single spaces: the first token is the first name, and the remaining tokens,
 * rejoined, are the last name.
 */
package com.alnotec.android.utils;

import android.util.Patterns;

import java.util.regex.Matcher;

public class NameUtil {

    public static final String TAG = "NameUtil";


    /**
     * The result is zero to two characters long. For example "Ann", "Lee" gives "AL"; "A1", "Lee"
     * gives "L" because the first name holds a digit; null, null gives "".
     */
    public static String getInitials(String firstName, String lastName) {

        String initials = "";
        if (firstName != null && firstName.length() > 0) {
            final Matcher matcher =
                    Patterns.EMAIL_ADDRESS.matcher(firstName);
            final boolean isEmail = matcher.matches();
            // With matches() the pattern must cover the whole string, so the leading and trailing
            // .* make this true whenever a digit appears anywhere.
            final boolean isNumber = firstName.matches(".*\\d+.*");

            if (!isEmail && !isNumber) {
                initials = initials + firstName.substring(0, 1);
            }
        }

        if (lastName != null && lastName.length() > 0) {
            final boolean isNumber = lastName.matches(".*\\d+.*");

            if (!isNumber) {
                initials = initials + lastName.substring(0, 1);
            }
        }

        return initials;
    }

    /**
     * A leading space yields an empty first token, so " Ann" gives "". A string of only spaces
     * splits to an empty array, so the result is null.
     */
    public static String getFirstName(String fullName) {

        String firstName = null;

        if (fullName != null) {
            String[] names = fullName.split(" ");
            if (names.length > 0) {
                firstName = names[0];
            }
            if (firstName != null) {
                firstName = firstName.trim();
            }

        }

        return firstName;
    }

    /**
     * Tokens after the first are joined with single spaces, so "Ann Marie Lee" gives "Marie Lee"
     * and a one-word name gives "". Doubled spaces leave empty tokens, and the final trim removes
     * them only at the ends.
     */
    public static String getLastName(String fullName) {

        String lastName = null;

        if (fullName != null) {
            String[] names = fullName.split(" ");
            int length = names.length;
            lastName = "";

            for (int i = 1; i < length; i++) {
                lastName = lastName + names[i];
                if (i < names.length - 1) {
                    lastName = lastName + " ";
                }
            }
        }

        if (lastName != null) {
            lastName = lastName.trim();
        }

        return lastName;
    }

}
