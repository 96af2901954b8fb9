/*
 * Shows a text label on a chosen background color in a view that stays invisible until an
 * animation runs, appears when it starts and hides again when it ends. Every showSnackBar overload
 * reduces its input to a label string and a color resource and ends in the String version. That
 * version sets the label, installs the listener and starts the shared animation set. Text can come
 * from a raw string, a string resource with optional format arguments, a SnackBarMessage or a
 * SnackBarConstants value.
 */
package com.alnotec.android.ui.resysnackbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.alnotec.android.R
import com.alnotec.android.utils.ResyAnimationUtil
import com.alnotec.android.widgets.ResyTextView

/**
 * A simple animated snack bar view
 */
class ResySnackBar : FrameLayout
{
    private var initialWindowColor : Int = 0
    // Created once per view and reused by every show call; setAnimationListener keeps a single
    // listener, so each call replaces the last one and only the latest call's window is seen when
    // the animation ends.
    private var animationSet: AnimationSet

    companion object
    {
        val COLOR_RED = R.color.snack_bar_red
        val COLOR_GREEN = R.color.snack_bar_green
        val COLOR_WHITE = R.color.snack_bar_white
        val COLOR_GRAY = R.color.button_background_dark
    }

    constructor(context: Context) : super(context)
    {
        LayoutInflater.from(context).inflate(R.layout.snack_bar_resy, this, true)
        animationSet = ResyAnimationUtil.getSnackBarAnimation()
        // Starts hidden; only the animation listener makes it visible.
        visibility = View.INVISIBLE
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.snack_bar_resy, this, true)
        animationSet = ResyAnimationUtil.getSnackBarAnimation()
        visibility = View.INVISIBLE
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        LayoutInflater.from(context).inflate(R.layout.snack_bar_resy, this, true)
        animationSet = ResyAnimationUtil.getSnackBarAnimation()
        visibility = View.INVISIBLE
    }


    @SuppressLint("RestrictedApi")
    fun showSnackBar(label: String?, @ColorRes colorRes: Int, window: Window?)
    {
        findViewById<ResyTextView>(R.id.snackBarLabel).text = label
        val color = ContextCompat.getColor(context, colorRes)
        findViewById<ResyTextView>(R.id.snackBarLabel).setBackgroundColor(color)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) { }

            override fun onAnimationEnd(animation: Animation?)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && initialWindowColor != 0)
                {
                    window?.statusBarColor = initialWindowColor
                }
                visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
                visibility = View.VISIBLE
                requestFocus()
            }

        })
        startAnimation(animationSet)
    }

    fun showSnackBar(@StringRes labelRes:Int, @ColorRes colorRes: Int, window: Window?, formatArgs: List<String>? = null)
    {
        val message = context.getString(labelRes)
        // With the resource text "%s items" and formatArgs listOf("3"), the label becomes "3
        // items"; with null args the resource text is used as it is, so any format markers stay
        // literal.
        showSnackBar(if (formatArgs != null) String.format(message, *formatArgs.toTypedArray()) else message, colorRes, window)
    }

    fun showSnackBar( snackBarMessage: SnackBarMessage, window: Window?)
    {
        // A non-null message takes precedence over messageRes and ignores formatArgs; otherwise
        // the resource path is taken and the formatArgs are passed on.
        if ( snackBarMessage.message != null)
        {
            showSnackBar(snackBarMessage.message, snackBarMessage.colorRes, window)
        }
        else
        {
            showSnackBar(snackBarMessage.messageRes, snackBarMessage.colorRes, window, snackBarMessage.formatArgs)
        }
    }

    fun showSnackBar(errorEnum: SnackBarConstants, window: Window?)
    {
        // Constants carry no format arguments, so the resource text is shown as it is.
        showSnackBar(errorEnum.messageRes, errorEnum.colorRes, window)

    }
}
