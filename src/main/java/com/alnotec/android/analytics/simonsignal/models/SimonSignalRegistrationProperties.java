/*
 * Payload for a registration event holding email, user id, an opt-in flag and first and last name,
 * each stored exactly as passed.
 */
package com.alnotec.android.analytics.simonsignal.models;

public class SimonSignalRegistrationProperties {
    public String email;
    public String userId;
    public boolean optIn;
    public String firstName;
    public String lastName;

    public SimonSignalRegistrationProperties(String email, String userId, boolean optIn, String firstName, String lastName) {
        this.email = email;
        this.userId = userId;
        this.optIn = optIn;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
