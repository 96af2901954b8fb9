/*
 * Validates card number, expiry and CVV input by length, and checks the expiry against the current
 * month using Joda-Time. Each check is a standalone static function, and they share no state.
 */
package com.alnotec.android.utils

import org.joda.time.DateTime
import org.joda.time.LocalDate

object CreditCardUtil {
    val TAG: String = CreditCardUtil::class.java.simpleName
    @JvmStatic
    fun validateCreditCardNumber(ccNumber : String): Boolean {
        return (ccNumber.length == 16 || ccNumber.length == 15)
    }

    @JvmStatic
    fun validateCreditCardDate(ccDate : String): Boolean {
        if ((ccDate.length != 4 && ccDate.length != 5)) {
            return false
        }

        // An out-of-range month such as 13 makes withMonthOfYear throw, and the catch turns that
        // into false.
        return try{
            val sep = if (ccDate.length != 4) {
                ccDate.split("/")
            } else {
                // A 4-character expiry is read as MMYY and a 5-character one is split on "/", so
                // "0527" and "05/27" both give [5, 27].
                listOf<String>(ccDate.substring(0, 2), ccDate.substring(2, 4))
            }
            val ints = sep.mapNotNull { it.toIntOrNull() }

            if (ints.size != 2) {
                return false
            }

            val todaysDate = DateTime.now().dayOfMonth().withMaximumValue().toLocalDate()
            // The full year is the current century-of-era followed by the two-digit year: century
            // 20 and "27" give 2027.
            val expDateYear = ("" + todaysDate.centuryOfEra + ints[1]).toInt()
            val expirationDate = DateTime.now().withYear(expDateYear)
                .withMonthOfYear(ints[0]).dayOfMonth().withMaximumValue()
                .toLocalDate()

            // Both dates are moved to the last day of their month, so a card that expires in the
            // current month still passes.
            return expirationDate >= todaysDate
        }  catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun validateCreditCardCVV(cvv : String): Boolean {
        return cvv.length > 2
    }
}
