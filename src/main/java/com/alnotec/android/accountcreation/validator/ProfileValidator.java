/*
 * Checks one profile field string; returns true when it is acceptable.
 */
package com.alnotec.android.accountcreation.validator;

public interface ProfileValidator {
    boolean validateField(String string);
}
