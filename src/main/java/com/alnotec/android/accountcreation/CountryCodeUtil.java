/*
 * Turns a region code into a telephone calling code, falling back to a second region code when the
 * first matches no CountryCode entry.
 */
package com.alnotec.android.accountcreation;

public class CountryCodeUtil {

    private static int getCountryCode(String country) {
        int countryCode = 0;
        for (CountryCode cc : CountryCode.values()) {
            if (cc.matches(country)) {
                // There is no break, so the last matching entry in declaration order wins. 0 means
                // nothing matched.
                countryCode = cc.getCountryCode();
            }
        }
        return countryCode;
    }

    public static int getCountryCode(String country, String defaultCountry) {
        int countryCode = getCountryCode(country);
        // If both lookups miss, the result is 0.
        countryCode = countryCode == 0 ? getCountryCode(defaultCountry) : countryCode;
        return countryCode;
    }
}
