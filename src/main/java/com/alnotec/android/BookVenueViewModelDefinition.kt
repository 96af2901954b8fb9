package com.alnotec.android

import com.alnotec.android.venue.BookVenueViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for BookVenueViewModel
 */
internal val BookVenueViewModelDefinition: Scope.(DefinitionParameters) -> BookVenueViewModel
  get() = {
    _ ->
    BookVenueViewModel(
        this.get(),
        this.get(),
        this.get()
    )
  }
