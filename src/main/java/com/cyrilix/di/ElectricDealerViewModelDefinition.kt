/*
 * A Koin definition instantiates an ElectricDealerViewModel with the scope's Android context as
 * its only input.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ElectricDealerViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ElectricDealerViewModelDefinition : Function2<Scope, ParametersHolder, ElectricDealerViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ElectricDealerViewModel {
        // Each invocation returns a separate instance, and nothing from parametersHolder is
        // consulted.
        return ElectricDealerViewModel(
            context = scope.androidContext(),
        )
    }
}
