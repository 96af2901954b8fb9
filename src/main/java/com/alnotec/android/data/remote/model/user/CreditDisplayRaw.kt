/*
 * Holds a credit amount as a ready-to-show string, not a number.
 */
package com.alnotec.android.data.remote.model.user

data class CreditDisplayRaw(
    val amount: String
)
