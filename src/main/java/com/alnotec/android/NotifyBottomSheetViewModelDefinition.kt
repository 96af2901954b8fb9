package com.alnotec.android

import com.alnotec.android.notify.NotifyBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for NotifyBottomSheetViewModel
 */
internal val NotifyBottomSheetViewModelDefinition: Scope.(DefinitionParameters) -> NotifyBottomSheetViewModel
  get() = {
    _ ->
    NotifyBottomSheetViewModel(
        
    )
  }
