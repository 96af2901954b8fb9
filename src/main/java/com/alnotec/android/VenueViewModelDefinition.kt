package com.alnotec.android

import com.alnotec.android.venue.VenueViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for VenueViewModel
 */
internal val VenueViewModelDefinition: Scope.(DefinitionParameters) -> VenueViewModel
  get() = {
    _ ->
    VenueViewModel(
        this.get(),
        this.get(),
        this.get(),
        this.get(),
        this.get()
    )
  }
