/*
 * Breaks a gratuity down into unit price, fee, tax and a service charge.
 */
package com.alnotec.android.models

data class GratuityAmount(val price_per_unit: Double, val resy_fee: Double, val tax: Double, val service_charge: GratuityServiceCharge)
