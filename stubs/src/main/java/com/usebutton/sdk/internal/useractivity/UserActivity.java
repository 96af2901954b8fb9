/*
 * Stand-in for the Button SDK (com.usebutton.sdk) internal user-activity type.
 * No registry here serves the Button SDK (com.usebutton:android-sdk 5.2.0, 5.4.0 and 6.0.0 were
 * refused). Button is an affiliate/commerce service that is not rebuilt: a plain stand-in with just
 * the members the app calls.
 */
package com.usebutton.sdk.internal.useractivity;

/** The app only tests whether a screen is one of these; no member is called. */
public interface UserActivity {
}
