package com.alnotec.android.utils;

import com.alnotec.android.enums.CountryCode;

/**
 * Utility class to assist with country codes.
 */
public class CountryCodeUtil {

    /**
     * Get the country code for the input country.
     * @param country The potential country string.
     * @return The country code ID, or 0.
     */
    public static int getCountryCode(String country) {
        int countryCode = 0;

        // There is no break, so every constant is tested and the last match wins. The result stays
        // 0 when nothing matches, including a null or unknown string.
        for (CountryCode cc : CountryCode.values()) {
            if (cc.matches(country)) {
                countryCode = cc.getCountryCode();
            }
        }

        return countryCode;
    }

    /**
     * Get the country code. Try primary, then secondary, or return 0.
     * @param primary Primary value.
     * @param secondary Secondary value.
     * @return Country code.
     */
    public static int getCountryCode(String primary, String secondary) {
        int countryCode = getCountryCode(primary);

        // The secondary value is consulted only when the primary yields 0.
        if (countryCode == 0) {
            countryCode = getCountryCode(secondary);
        }

        return countryCode;
    }
}
