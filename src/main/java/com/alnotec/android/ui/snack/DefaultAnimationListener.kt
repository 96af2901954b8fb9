/*
 * Empty bodies for all four AnimatorListener callbacks, so subclasses such as the snack dismissal
 * listeners override only the ones they use.
 */
package com.alnotec.android.ui.snack

import android.animation.Animator

open class DefaultAnimationListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
