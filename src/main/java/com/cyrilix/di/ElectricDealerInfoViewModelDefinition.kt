/*
 * Builds an ElectricDealerInfoViewModel for Koin, whose single constructor argument is the Android
 * context from the scope.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ElectricDealerInfoViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ElectricDealerInfoViewModelDefinition : Function2<Scope, ParametersHolder, ElectricDealerInfoViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ElectricDealerInfoViewModel {
        // androidContext() throws if Koin was started without an Android context, so resolution
        // fails at this point.
        return ElectricDealerInfoViewModel(
            context = scope.androidContext(),
        )
    }
}
