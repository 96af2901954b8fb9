/*
 * Hands Koin a PaymentViewModel built around the ResyRepository found in the scope that resolves
 * it.
 */
package com.alnotec.android

import com.alnotec.android.data.ResyRepository
import com.alnotec.android.ui.payment.PaymentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentViewModelFactory: Function2<Scope, DefinitionParameters, PaymentViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentViewModel {
        // The parameters argument plays no part.
        return PaymentViewModel(scope.get(ResyRepository::class),
        )
    }
}
