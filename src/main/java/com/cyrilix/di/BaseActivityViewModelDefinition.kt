/*
 * Creates a BaseActivityViewModel for Koin, looking the Context up by type rather than through
 * androidContext().
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.BaseActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseActivityViewModelDefinition : Function2<Scope, ParametersHolder, BaseActivityViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BaseActivityViewModel {
        return BaseActivityViewModel(
            context = scope.get<Context>(),
        )
    }
}
