/*
 * A Koin definition constructs a TariffLeaseholdViewModel whose only dependency is the Android
 * context.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.TariffLeaseholdViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TariffLeaseholdViewModelDefinition : Function2<Scope, ParametersHolder, TariffLeaseholdViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TariffLeaseholdViewModel {
        // Each invocation makes a new instance, and values in parametersHolder are ignored.
        return TariffLeaseholdViewModel(
            context = scope.androidContext(),
        )
    }
}
