/*
 * Moshi qualifier annotation, kept at runtime, for functions and classes.
 */
package com.alnotec.android.data.remote

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class MoshiEnveloped()
