package com.alnotec.android

import com.alnotec.android.ui.guestprofile.MonthDayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for MonthDayViewModel
 */
internal val MonthDayViewModelDefinition: Scope.(DefinitionParameters) -> MonthDayViewModel
  get() = {
    _ ->
    MonthDayViewModel(
        
    )
  }
