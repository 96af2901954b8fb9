package com.alnotec.android.ui.resysnackbar

import com.alnotec.android.R

/**
 * Predefined snack bar messages
 *
 * @param messageRes : the message to show
 * @param colorRes : the color to show it in
 */
enum class SnackBarConstants(val messageRes: Int, val colorRes : Int)
{
    /**
     * Shown in red.
     */
    GENERIC_ERROR(R.string.error_generic, R.color.snack_bar_red)
}
