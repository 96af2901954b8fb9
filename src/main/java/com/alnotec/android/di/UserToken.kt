package com.alnotec.android.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * This annotation indicates for the user token to be provided by dagger.
 */
@Retention(AnnotationRetention.RUNTIME) annotation class UserToken
