/*
 * Holds either a raw message or a string resource with optional format arguments, plus a color
 * that defaults to the red snack bar color; ResySnackBar reads message first and falls back to
 * messageRes.
 */
package com.alnotec.android.ui.resysnackbar

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.alnotec.android.R

/**
 * A SnackBar Message :)
 */
data class SnackBarMessage(@StringRes val messageRes : Int = 0, val message :String? = null, @ColorRes val colorRes :Int = R.color.snack_bar_red, val formatArgs: List<String>? = null)
{
    constructor(messageRes: Int): this(messageRes, null)
    constructor(messageRes: Int, colorRes: Int): this(messageRes, null, colorRes)
    constructor(messageRes: Int, colorRes: Int, formatArgs: List<String>?): this(messageRes, null, colorRes, formatArgs)
    /**
     * Leaves messageRes at 0; because message is non-null, the display uses the text.
     */
    constructor(message: String): this(0, message)
    constructor(message: String, colorRes: Int): this(0, message, colorRes)
    constructor(constant: SnackBarConstants): this(constant.messageRes, null, constant.colorRes)

}
