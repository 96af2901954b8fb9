/*
 * Wraps a single color stored as an Int.
 */
package com.alnotec.android.announcements

class ResyColor(val color: Int)
