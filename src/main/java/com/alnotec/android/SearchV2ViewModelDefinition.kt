package com.alnotec.android

import com.alnotec.android.searchv2.SearchV2ViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for SearchV2ViewModel
 */
internal val SearchV2ViewModelDefinition: Scope.(DefinitionParameters) -> SearchV2ViewModel
  get() = {
    _ ->
    SearchV2ViewModel(
        this.get(),
        this.get(),
        this.get(),
        this.get(),
        this.get(),
        this.get()
    )
  }
