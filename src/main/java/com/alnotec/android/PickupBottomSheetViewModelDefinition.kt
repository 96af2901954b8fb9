package com.alnotec.android

import com.alnotec.android.pickup.PickupBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for PickupBottomSheetViewModel
 */
internal val PickupBottomSheetViewModelDefinition: Scope.(DefinitionParameters) -> PickupBottomSheetViewModel
  get() = {
    _ ->
    PickupBottomSheetViewModel(
        
    )
  }
