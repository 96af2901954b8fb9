/*
 * Places snack views in a shared container inside the activity's content view and slides them away
 * again. showResySnack finds the content view through findSuitableParent, creates the resy_toast
 * container on first use and adds the snack. killSnack finds the same container, animates each
 * child off the top and removes it when its slide ends.
 */
package com.alnotec.android.ui.snack

import android.view.View
import android.animation.Animator
import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

/**
 * Non-extension entry points that only delegate to the extension functions below.
 */
object ResySnackbar {
    fun showResySnack(view: View, snack : View) = view.showResySnack(snack)
    fun killSnack(view: View, vararg nextView: View) = view.killSnack()
}

fun View.killSnack() {
    findSuitableParent()?.findViewById<ConstraintLayout>(R.id.resy_toast)?.let { layout ->
        for (i in layout.childCount downTo 0) {
            layout.getChildAt(i)?.let { child ->
                child.animate().cancel()
                // Slides up by the child's measured height over 200 ms, then removes the child.
                child.animate()
                    .setStartDelay(0)
                    .setDuration(200)
                    .y(-child.measuredHeight.toFloat())
                    .setListener(object : DefaultAnimationListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            (child.parent as? ViewGroup)?.removeView(child)
                        }
                    })
                    .start()
            }
        }
    }
}

fun View.showResySnack(view: View) {
        findSuitableParent()?.let { parent ->
            val layout = parent.findViewById<ConstraintLayout>(R.id.resy_toast) ?: run {
                ConstraintLayout(context).also {
                    it.id = R.id.resy_toast
                    parent.addView(it, MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))
                }
            }

            layout.addView(view, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

// Walks up the hierarchy to the activity's content view; null if it is not found.
fun View?.findSuitableParent(): ViewGroup? {
    // Starts from the parent, so the receiver itself is never returned; a null receiver or a
    // non-ViewGroup ancestor gives null.
    var current = this?.parent as? ViewGroup ?: return null

    while (current.id != android.R.id.content) {
        val next = current.parent as? ViewGroup ?: return null
        current = next
    }
    return current
}

/**
 * Each null argument keeps the current padding on that side; numbers are truncated by toInt, so
 * 8.7f becomes 8.
 */
fun View.padding(start: Number? = null, top: Number? = null, end: Number? = null, bottom: Number? = null) =
    setPadding(start?.toInt() ?: paddingLeft,
               top?.toInt() ?: paddingTop,
               end?.toInt() ?: paddingEnd,
               bottom?.toInt() ?: paddingBottom)

/**
 * Top of the decor view's visible display frame when the activity's content view is found,
 * otherwise 0.
 */
val View.statusBarSize: Int
    get() {
        val rectangle = Rect()
        (context as? Activity)?.let {
            val window = it.window
            val dectorView = window?.decorView
            dectorView?.getWindowVisibleDisplayFrame(rectangle)
            val statusBarHeight = rectangle.top
            val contentViewTop = window?.findViewById<View>(android.R.id.content)?.top
            if (contentViewTop != null) {
                return statusBarHeight
            }
        }

        return 0
    }

// 0 when not hosted in an activity, null when the activity has no toolbar.
val View.toolBarBottom: Int?
    get() {
        (context as? Activity)?.let { return it.findViewById<View>(R.id.resy_toolbar)?.bottom }
        return 0
    }
