/*
 * Callback pair for a view becoming centered or leaving the center.
 */
package com.alnotec.android.events

interface CenterView {
    fun onCentered()

    fun onUncentered()
}
