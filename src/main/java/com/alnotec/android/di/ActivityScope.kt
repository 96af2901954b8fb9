/*
 * Defines a runtime-retained Dagger scope annotation for activity-lifetime bindings.
 */
package com.alnotec.android.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME) annotation class ActivityScope
