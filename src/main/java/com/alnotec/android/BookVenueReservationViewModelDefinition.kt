package com.alnotec.android

import com.alnotec.android.venue.BookVenueReservationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for BookVenueReservationViewModel
 */
internal val BookVenueReservationViewModelDefinition: Scope.(DefinitionParameters) -> BookVenueReservationViewModel
  get() = {
    _ ->
    BookVenueReservationViewModel(
        this.get(),
        this.get(),
        this.get()
    )
  }
