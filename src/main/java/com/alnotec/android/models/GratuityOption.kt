/*
 * Pairs a gratuity's breakdown of amounts with its total as one option.
 */
package com.alnotec.android.models

data class GratuityOption(val amounts: GratuityAmount, val total: Double)
