package com.alnotec.android.events

import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * afterAnimation runs only from onTransitionEnd, so a cancelled transition never calls it. It is
 * crossinline because it is captured inside the listener object.
 */
inline fun beginDelayedTransition(sceneRoot: ViewGroup, crossinline afterAnimation: () -> Unit) {
    val transition = AutoTransition()
    transition.addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) = afterAnimation()
        override fun onTransitionCancel(transition: Transition) = Unit
        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
        override fun onTransitionStart(transition: Transition) = Unit
    })
    TransitionManager.beginDelayedTransition(sceneRoot, transition)
}
