/*
 * Holds three distinct integer codes: EVENTS, SLOT and NOTIFY_ME.
 */
package com.alnotec.android.ui.mainview

object Types {
    val EVENTS = 1
    val SLOT = 2
    val NOTIFY_ME = 3
}
