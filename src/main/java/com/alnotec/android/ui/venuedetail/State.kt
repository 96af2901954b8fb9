/*
 * Holds mutable view state for the venue detail screen: loading flags, selection flags and Android
 * View visibility codes. Reservations and pickups behave as mutually exclusive tabs, so setting
 * either one to VISIBLE through its setter hides the other and updates the selection flags and
 * event visibility.
 */
package com.alnotec.android.ui.venuedetail

import android.view.View
import com.alnotec.android.models.find.Slot

internal data class State (
        var searchingVenue : Boolean = false,
        var searchingEvents : Boolean = false,
        var tableVisibility : Int = View.GONE,

        var reservationsButtonSelected : Boolean = false,
        var eventVisibility : Int = View.GONE,
        var noMoreResults : Int = View.GONE,

        var pickupsVisibilityButtonSelected : Boolean = false,
        var pickupsNeedToKnow : Int = View.GONE,

        var selectedTable : Slot? = null,

        private var _reservationsVisibility : Int = View.VISIBLE,
        private var _pickupsVisibility : Int = View.GONE

) {
    /**
     * Sets both loading flags together; each is cleared by its own done method, so loading counts
     * as finished only once both are false.
     */
    fun searching() {
        searchingVenue = true
        searchingEvents = true
    }
    
    fun doneSearchingVenue() {
        searchingVenue = false
    }
    
    fun doneSearchingEvents() {
        searchingEvents = false
    }

    var reservationsVisibility : Int
        get() = _reservationsVisibility
        set(value) {
            // Only VISIBLE switches tabs; any other value is just stored.
            if (value == View.VISIBLE) {
                pickupsVisibilityButtonSelected = false
                reservationsButtonSelected = true
                pickupsVisibility = View.GONE
                eventVisibility = View.VISIBLE
            }
            _reservationsVisibility = value
        }

    var pickupsVisibility : Int = _pickupsVisibility
        get() = _pickupsVisibility
        set(value) {
            if (value == View.VISIBLE) {
                pickupsNeedToKnow = View.VISIBLE
                pickupsVisibilityButtonSelected = true
                reservationsButtonSelected = false
                eventVisibility = View.GONE
                // Passing GONE stops the two setters from calling each other in a loop, since the
                // reservations setter reacts only to VISIBLE.
                reservationsVisibility = View.GONE
            }
            else {
                pickupsNeedToKnow = View.GONE
            }
            _pickupsVisibility = value
            field = value
        }
}
