/*
 * Pairs a nullable numeric credit amount with an optional display form.
 */
package com.alnotec.android.data.remote.model.user

data class CreditRaw(
    val amount: Float?,
    val display: CreditDisplayRaw?
)
