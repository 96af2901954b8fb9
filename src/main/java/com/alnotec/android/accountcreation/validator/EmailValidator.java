/*
 * Accepts an email field only when it is non-null, non-empty and contains both "@" and "."
 * anywhere, so "a.b@c" passes.
 */
package com.alnotec.android.accountcreation.validator;

public class EmailValidator implements ProfileValidator {

    @Override
    public boolean validateField(String stringValue) {
        boolean valid = false;
        if (stringValue != null && stringValue.length() > 0) {
            valid = stringValue.contains("@");
            if (valid) {
                valid = stringValue.contains(".");
            }
        }
        return valid;
    }
}
