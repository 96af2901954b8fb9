package com.alnotec.android

import com.alnotec.android.ui.user.UserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for UserViewModel
 */
internal val UserViewModelDefinition: Scope.(DefinitionParameters) -> UserViewModel
  get() = {
    _ ->
    UserViewModel(
        this.get(),
        this.get()
    )
  }
