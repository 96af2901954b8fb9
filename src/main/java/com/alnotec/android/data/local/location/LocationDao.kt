package com.alnotec.android.data.local.location

import androidx.lifecycle.LiveData

interface LocationDao {

    fun deleteLocations()

    fun insert(locations: List<Location>)

    // Replaces all stored locations with the given list
    fun saveLocations(locations: List<Location>) {
        // This must run before insert; an empty list leaves no locations stored.
        deleteLocations()
        insert(locations)
    }

    fun getLocations(): LiveData<List<Location>>
}
