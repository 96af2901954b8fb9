/*
 * Accepts a non-null password of eight or more characters that contains a letter, a digit and one
 * of the listed symbols.
 */
package com.alnotec.android.accountcreation.validator

class PasswordValidator: ProfileValidator {
    override fun validateField(field: String?) = when {
        field != null &&
        length.matches(field) &&
        letter.matches(field) &&
        digit.matches(field) &&
        special.matches(field) -> true
        else -> false
    }

    /**
     * Because matches needs the whole string to match, each pattern wraps its character class in
     * .* on both sides.
     */
    val letter = ".*[a-zA-Z].*".toRegex()
    val digit = ".*[0-9].*".toRegex()
    val special = ".*[!@#\$%\\^&\\*\\(\\)\\-_=+~\\`;:].*".toRegex()
    val length = ".{8,}".toRegex()
}
