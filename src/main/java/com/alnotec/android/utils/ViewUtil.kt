/*
 * Holds view helpers: mapping flags to visibility, enlarging touch areas through the parent's
 * TouchDelegate, and building pressed or selected colour state lists from a base colour. It also
 * sets full-width layout params and shows or hides the soft keyboard through InputMethodManager.
 * colorStateList relies on withAlpha for its pressed colour.
 */
package com.alnotec.android.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.StateSet
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.alnotec.android.R

/**
 * Null and false both map to GONE, not INVISIBLE.
 */
val Boolean?.visibility get() = if (this == true) View.VISIBLE else View.GONE

fun View.expandTouchArea(dips: Int? = null) {
    val dip = if (dips != null) {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips.toFloat(), resources.displayMetrics)
    } else {
        // When no dips are given, the 16dp spacing resource is used, and getDimension already
        // returns it in pixels.
        resources.getDimension(R.dimen.spacing_16dp)
    }.toInt()

    // The hit rect is read in a posted runnable so that it is measured after the view has been
    // laid out.
    post(object : Runnable {
        override fun run() {
            // A parent holds one touchDelegate, so calling this on a second child of the same
            // parent replaces the first child's delegate.
            val parentRect = Rect()
            getHitRect(parentRect)
            parentRect.top -= dip
            parentRect.left -= dip
            parentRect.right += dip
            parentRect.bottom += dip
            (parent as? ViewGroup)?.touchDelegate = TouchDelegate(parentRect, this@expandTouchArea)
        }
    })
}


fun Int.withAlpha(value: Float = 0.8f): Int {
    // Each channel is blended halfway toward white. Red 0xFF0000 with 0.8 gives alpha 204, r 255,
    // g 127 and b 127.
    val a = (value * 255).toInt()
    val r = (Color.red(this) + 255) / 2
    val g = (Color.green(this) + 255) / 2
    val b = (Color.blue(this) + 255) / 2
    return Color.argb(a, r, g, b)
}

fun Int.colorStateList(selectedColor: Int? = null): ColorStateList {
    // A state list uses the first entry that matches, so pressed wins over selected, and the
    // wildcard must come last.
    return if(selectedColor != null) {
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected),
                StateSet.WILD_CARD),
            intArrayOf(withAlpha(0.8f), selectedColor, this))
    } else {
        ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), StateSet.WILD_CARD),
            intArrayOf(withAlpha(0.8f), this))
    }
}

fun <T : View> T.fillHorizontal(): T {
    // This replaces any existing layout params, including their margins.
    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return this
}

object ViewUtil {
    /** Closes the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Closes the soft keyboard of the activity's window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        // The decor view's window token lets the keyboard close whichever view inside the activity
        // has focus.
        activity?.window?.decorView?.let { hideKeyboard(it) }
    }

    /** Focuses the view and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(context: Context?, view: View) {
        view.requestFocus()
        // When context is null, the view's own context is used.
        val imm = (context ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
