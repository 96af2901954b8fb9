package com.alnotec.android

import com.alnotec.android.dineathome.DineAtHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for DineAtHomeViewModel
 */
internal val DineAtHomeViewModelDefinition: Scope.(DefinitionParameters) -> DineAtHomeViewModel
  get() = {
    _ ->
    DineAtHomeViewModel(
        this.get()
    )
  }
