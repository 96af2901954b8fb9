/*
 * Pairs one slot with its venue; equality compares both fields.
 */
package com.alnotec.android.ui.mainview

import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue

data class SlotVenue(val slot: Slot, val venue: Venue)
