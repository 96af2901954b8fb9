package com.alnotec.android.ui.snack

import android.view.View

/**
 * Object form of the View extension functions below; both calls delegate unchanged.
 */
object ResySnackbar {
    fun showResySnack(view: View, snack : View) = view.showResySnack(snack)
    fun killSnack(view: View, vararg nextView: View) = view.killSnack()
}
