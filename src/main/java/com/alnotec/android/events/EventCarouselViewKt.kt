@file:JvmName("EventCarouselViewKt")

package com.alnotec.android.events

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

fun Context.unwrap(): FragmentActivity {
    var context = this
    // Follows baseContext through wrappers until an activity is found.
    while (context !is FragmentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    // Throws ClassCastException if no FragmentActivity was in the chain.
    return context as FragmentActivity
}
