/*
 * A Koin definition constructs a BalanceViewModel, passing only the Android context taken from the
 * scope.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.BalanceViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceViewModelDefinition : Function2<Scope, ParametersHolder, BalanceViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BalanceViewModel {
        // A fresh instance is made per call, and parametersHolder is not read.
        return BalanceViewModel(
            context = scope.androidContext(),
        )
    }
}
