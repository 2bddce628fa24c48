/*
 * Builds a SplashViewModel for Koin from the StateCar resolved in the scope and the registered
 * Android context.
 */
package com.cyrilix.di

import com.cyrilix.superapp.di.StateCar
import com.cyrilix.viewmodel.SplashViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition : Function2<Scope, ParametersHolder, SplashViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SplashViewModel {
        // StateCar comes from its own definition, so the scope must be able to resolve that type
        // or construction never happens.
        return SplashViewModel(
            stateApp = scope.get<StateCar>(),
            context = scope.androidContext()
        )
    }
}
