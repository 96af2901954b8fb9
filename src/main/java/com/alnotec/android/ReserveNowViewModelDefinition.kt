package com.alnotec.android

import com.alnotec.android.venue.ReserveNowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for ReserveNowViewModel
 */
internal val ReserveNowViewModelDefinition: Scope.(DefinitionParameters) -> ReserveNowViewModel
  get() = {
    _ ->
    ReserveNowViewModel(
        this.get(),
        this.get(),
        this.get()
    )
  }
