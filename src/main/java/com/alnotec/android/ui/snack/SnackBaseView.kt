/*
 * Base for the snack views: each is a white, padded ConstraintLayout that slides down from above
 * once attached and measured, waits config.delay, then slides back up and removes itself from its
 * parent. The slide-in's end listener starts the slide-out, and a click starts it too. With the
 * default config, the snack takes 250 ms to slide in, shows for 2500 ms and takes 250 ms to slide
 * out.
 */
package com.alnotec.android.ui.snack

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

abstract class SnackBaseView (context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var config : ResyToastConfig = ResyToastConfig()

    /**
     * Lazy single instances, so every run reuses the same listener object and endListener's flag
     * carries across runs.
     */
    val startListener by lazy {
        object : DefaultAnimationListener() {
            override fun onAnimationCancel(animation: Animator) {
                this@SnackBaseView.y = 0f
            }
            override fun onAnimationEnd(animation: Animator) {
                endAnimation()
            }
        }
    }

    val endListener by lazy {
        object : DefaultAnimationListener() {
            /**
             * Animator cancellation is followed by an end callback, so this flag makes that one
             * end skip removal.
             */
            var cancelled = false
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) {
                    cancelled = false
                    return
                }

                (parent as? ViewGroup)?.removeView(this@SnackBaseView)
            }
        }
    }

    init {

        setBackgroundColor(Color.WHITE)
        val padding = context.resources.getDimension(R.dimen.spacing_8dp)
        padding(padding, padding, padding, padding)

        setOnClickListener {
            endAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val observer = viewTreeObserver
        observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                // Waits for a nonzero measured height so the slide starts fully above the
                // container; removing the listener starts the slide only once per attach.
                if (measuredHeight > 0) {
                    observer.removeOnPreDrawListener(this)
                    beginAnimation()
                }
                return true
            }
        })
    }

    fun beginAnimation() {
        y = -measuredHeight.toFloat()
        animate()
                .y(0f)
                .setDuration(config.duration)
                .setListener(startListener)
                .start()
    }

    fun endAnimation() {
        // Cancelling replaces a running slide; the slide-out still waits config.delay, even when a
        // click starts it.
        animate().cancel()
        animate()
                .setStartDelay(config.delay)
                .setDuration(config.duration)
                .setListener(endListener)
                .y(-measuredHeight.toFloat())
                .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animation = null
    }
}
