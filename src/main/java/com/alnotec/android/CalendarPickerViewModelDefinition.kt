package com.alnotec.android

import com.alnotec.android.fragments.CalendarPickerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for CalendarPickerViewModel
 */
internal val CalendarPickerViewModelDefinition: Scope.(DefinitionParameters) -> CalendarPickerViewModel
  get() = {
    _ ->
    CalendarPickerViewModel(
        
    )
  }
