/*
 * A Koin definition creates an ApplicationElectroCarViewModel whose only dependency is the Android
 * context of the scope.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ApplicationElectroCarViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApplicationElectroCarViewModelDefinition : Function2<Scope, ParametersHolder, ApplicationElectroCarViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApplicationElectroCarViewModel {
        // androidContext() fails with a Koin error when no Android context was registered as Koin
        // started.
        return ApplicationElectroCarViewModel(
            context = scope.androidContext(),
        )
    }
}
