package com.alnotec.android

import com.alnotec.android.dineathome.DineAtHomeAddonsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for DineAtHomeAddonsViewModel
 */
internal val DineAtHomeAddonsViewModelDefinition: Scope.(DefinitionParameters) -> DineAtHomeAddonsViewModel
  get() = {
    _ ->
    DineAtHomeAddonsViewModel(
        this.get(),
        this.get(),
        this.get(),
        this.get()
    )
  }
