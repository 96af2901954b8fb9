/*
 * Accepts a name when it is non-null with at least one character; whitespace alone passes.
 */
package com.alnotec.android.accountcreation.validator;

public class NameValidator implements ProfileValidator {

    @Override
    public boolean validateField(String stringValue) {
        boolean valid = false;
        if (stringValue != null && stringValue.length() > 0) {
            valid = true;
        }
        return valid;
    }
}
