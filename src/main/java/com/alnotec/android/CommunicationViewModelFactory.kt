/*
 * Builds a CommunicationViewModel for Koin by resolving the unqualified ResyRepository from the
 * requesting scope, and ignores any definition parameters passed in.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.ui.communication.CommunicationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CommunicationViewModelFactory :
    (Scope, DefinitionParameters) -> CommunicationViewModel {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CommunicationViewModel {
    return CommunicationViewModel(scope.get(ResyRepository::class, null, null))
  }
}
