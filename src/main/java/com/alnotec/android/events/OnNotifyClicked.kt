/*
 * Callback, with no arguments, for a request to set a notification.
 */
package com.alnotec.android.events

interface OnNotifyClicked {
    fun onSetNotify()
}
