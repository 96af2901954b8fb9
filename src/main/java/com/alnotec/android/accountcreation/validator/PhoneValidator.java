/*
 * Validates a phone field for non-emptiness only, and provides two libphonenumber helpers keyed by
 * a numeric country calling code, which is mapped to a region hint: one builds a display string
 * prefixed with "+code ", the other an E164 string or null.
 */
package com.alnotec.android.accountcreation.validator;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneValidator implements ProfileValidator {

    @Override
    public boolean validateField(String stringValue) {
        boolean valid = false;
        if (stringValue != null && stringValue.length() > 0) {
            valid = true;
        }
        return valid;
    }

    /**
     * Strips non-digits, formats for the region, then prefixes "+countryCode "; null or empty
     * input is returned unchanged, and a parse failure returns the digits only.
     */
    public String formatPhoneNumber(String countryCode, String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {

            phoneNumber = phoneNumber.replaceAll("[^\\d]", "");

            try {

                PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
                String countryHint = mPhoneNumberUtil.getRegionCodeForCountryCode(Integer.valueOf(countryCode));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String formatted = PhoneNumberUtils.formatNumber(phoneNumber, countryHint);
                    // A null from the platform formatter returns the bare digits, without the
                    // country prefix.
                    if (formatted == null) {
                        return phoneNumber;
                    }
                    phoneNumber = formatted;
                } else {
                    Phonenumber.PhoneNumber parsedNumber = mPhoneNumberUtil.parse(phoneNumber, countryHint);
                    phoneNumber = mPhoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    // The international form already starts with the "+code " prefix; removing it
                    // avoids a doubled prefix when the next line adds it back.
                    phoneNumber = phoneNumber.replace("+" + countryCode + " ", "");
                }
                phoneNumber = "+" + countryCode + " " + phoneNumber;

            } catch (NumberParseException ignored) {

            }
        }
        return phoneNumber;
    }

    /**
     * Parses the number into E164 format; returns null if it can't be parsed.
     */
    public String parsePhoneNumber(String countryCode, String phoneNumber) {
        PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
        String parsedPhone = null;

        try {
            String countryHint = mPhoneNumberUtil.getRegionCodeForCountryCode(Integer.valueOf(countryCode));
            // The country code digits are prepended before parsing; either caught exception leaves
            // the null default.
            Phonenumber.PhoneNumber parsedNumber = mPhoneNumberUtil.parse(countryCode + phoneNumber, countryHint);
            parsedPhone = mPhoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException | IllegalStateException ignored) {
        }
        return parsedPhone;
    }
}
