/*
 * Holds a service charge as a numeric amount plus a separate string value.
 */
package com.alnotec.android.models

data class GratuityServiceCharge(val amount: Double, val value: String)
