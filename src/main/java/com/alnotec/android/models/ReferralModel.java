/*
 * Pairs a referral value with its provider; the REFERRER constants give the provider strings
 * defined here.
 */
package com.alnotec.android.models;

public class ReferralModel {

    public static final String REFERRER_GOOGLE = "google";
    public static final String REFERRER_BUTTON = "button";
    public static final String REFERRER_AIRBNB = "airbnb";

    public String value;
    public String provider;
}
