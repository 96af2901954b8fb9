/*
 * Bundles a gratuity option, its venue for currency formatting, and selection state.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.models.GratuityOption
import com.alnotec.android.models.find.Venue

data class GratuityPresentation(val gratuityOption: GratuityOption, val venue: Venue, val selected: Boolean)
