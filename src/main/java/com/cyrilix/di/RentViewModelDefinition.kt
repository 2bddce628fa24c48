/*
 * Creates a RentViewModel for Koin, passing the Android context obtained from the scope.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.RentViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RentViewModelDefinition : Function2<Scope, ParametersHolder, RentViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RentViewModel {
        // Each call makes one new instance.
        return RentViewModel(
            context = scope.androidContext(),
        )
    }
}
