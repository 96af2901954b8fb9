package com.alnotec.android.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * This scoping annotation is used to determine whether an object
 * lives only for the duration of an event or not.
 */
@Scope @Retention(AnnotationRetention.RUNTIME) annotation class EventScope
