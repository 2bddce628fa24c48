/*
 * A Koin definition constructs a MenuControlViewModel, obtaining its Context through a typed get
 * on the scope.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.MenuControlViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MenuControlViewModelDefinition : Function2<Scope, ParametersHolder, MenuControlViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MenuControlViewModel {
        // Nothing is cached here, so each call makes a new view model.
        return MenuControlViewModel(
            context = scope.get<Context>(),
        )
    }
}
