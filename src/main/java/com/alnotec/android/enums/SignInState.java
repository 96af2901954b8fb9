/*
 * Records whether the user is signed out or which of three sign-in methods was used.
 */
package com.alnotec.android.enums;

public enum SignInState {
    NOT_LOGGED_IN,
    LOGGED_IN_EMAIL,
    LOGGED_IN_FACEBOOK,
    LOGGED_IN_TWITTER;
}
