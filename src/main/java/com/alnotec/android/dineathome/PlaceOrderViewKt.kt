@file:JvmName("PlaceOrderViewKt")

package com.alnotec.android.dineathome

import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * afterAnimation runs only when the transition ends. A cancelled transition never calls it. The
 * other listener callbacks do nothing.
 */
fun beginDelayedTransition(sceneRoot: ViewGroup, afterAnimation: () -> Unit) = TransitionManager.beginDelayedTransition(sceneRoot, AutoTransition().apply {
    addListener(object: Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            afterAnimation()
        }

        override fun onTransitionCancel(transition: Transition) {
        }

        override fun onTransitionPause(transition: Transition) {
        }

        override fun onTransitionResume(transition: Transition) {
        }

        override fun onTransitionStart(transition: Transition) {
        }
    })
})
