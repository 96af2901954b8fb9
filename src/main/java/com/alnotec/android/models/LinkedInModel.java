/*
 * Plain holder for a profile's ID, names, picture URL and email address.
 */
package com.alnotec.android.models;

public class LinkedInModel {

    public static final String TAG = "LinkedInModel";

    public String id;
    public String firstName;
    public String lastName;
    public String pictureUrl;
    public String emailAddress;

}
