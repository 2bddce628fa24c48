/*
 * Supplies a Koin definition that builds an AddingBalanceViewModel from the Android context alone.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.AddingBalanceViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddingBalanceViewModelDefinition : Function2<Scope, ParametersHolder, AddingBalanceViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AddingBalanceViewModel {
        // Each call returns a new instance, and the parameters holder goes unused, so any injected
        // parameters are ignored.
        return AddingBalanceViewModel(
            context = scope.androidContext(),
        )
    }
}
