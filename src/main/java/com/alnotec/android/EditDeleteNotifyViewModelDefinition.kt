package com.alnotec.android

import com.alnotec.android.notify.EditDeleteNotifyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for EditDeleteNotifyViewModel
 */
internal val EditDeleteNotifyViewModelDefinition: Scope.(DefinitionParameters) -> EditDeleteNotifyViewModel
  get() = {
    _ ->
    EditDeleteNotifyViewModel(
        
    )
  }
