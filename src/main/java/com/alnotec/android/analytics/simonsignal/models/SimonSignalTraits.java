package com.alnotec.android.analytics.simonsignal.models;

/**
 * Traits of the signed-in user sent with each event; stored as given.
 */
public class SimonSignalTraits {
    public String email;
    public String firstName;
    public String lastName;
    public String userId;

    public SimonSignalTraits(String email, String firstName, String lastName, String userId) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
    }
}
