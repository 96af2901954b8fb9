/*
 * Bundles the slot, venue and notify option that a notify-me tile acts on.
 */
package com.alnotec.android.ui.mainview

import com.alnotec.android.models.find.NotifyOption
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue

data class NotifyMe(val slot: Slot, val venue: Venue, val notifyOption: NotifyOption)
