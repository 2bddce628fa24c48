/*
 * Builds an AutoViewModel for Koin by resolving StateCar and the Android context from the
 * requesting scope.
 */
package com.cyrilix.di

import com.cyrilix.superapp.di.StateCar
import com.cyrilix.viewmodel.AutoViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AutoViewModelDefinition : Function2<Scope, ParametersHolder, AutoViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AutoViewModel {
        // StateCar needs its own definition reachable from this scope, or get throws before the
        // view model is constructed.
        return AutoViewModel(
            stateApp = scope.get<StateCar>(),
            context = scope.androidContext()
        )
    }
}
