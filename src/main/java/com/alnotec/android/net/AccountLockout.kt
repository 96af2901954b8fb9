/*
 * Carries an optional message string that defaults to null when absent.
 */
package com.alnotec.android.net

class AccountLockout(
    val message: String? = null
)
