package com.alnotec.android

import com.alnotec.android.dineathome.DineAtHomeAddonSummaryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for DineAtHomeAddonSummaryViewModel
 */
internal val DineAtHomeAddonSummaryViewModelDefinition: Scope.(DefinitionParameters) -> DineAtHomeAddonSummaryViewModel
  get() = {
    _ ->
    DineAtHomeAddonSummaryViewModel(
        this.get(),
        this.get(),
        this.get()
    )
  }
