/*
 * Snack animation timings in milliseconds: slide duration and delay before sliding out.
 */
package com.alnotec.android.ui.snack

data class ResyToastConfig(val duration: Long = 250, val delay: Long = 2500)
