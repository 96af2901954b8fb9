/*
 * Carries one flag saying whether a detail change is allowed; it defaults to false.
 */
package com.alnotec.android.models

class DetailChange(val allowed: Boolean = false)
