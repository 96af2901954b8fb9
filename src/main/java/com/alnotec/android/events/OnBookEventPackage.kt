/*
 * Callback that receives the EventSlotPackageWrapper chosen for booking.
 */
package com.alnotec.android.events

interface OnBookEventPackage {
    fun onBookEventPackage(wrapper: EventSlotPackageWrapper)
}
