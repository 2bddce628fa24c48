/*
 * Builds a MaintenanceRequestsViewModel for Koin from a Context resolved by type from the scope.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.MaintenanceRequestsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MaintenanceRequestsViewModelDefinition : Function2<Scope, ParametersHolder, MaintenanceRequestsViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MaintenanceRequestsViewModel {
        // It fails with a Koin resolution error if no Context definition is visible, and
        // parametersHolder is unused.
        return MaintenanceRequestsViewModel(
            context = scope.get<Context>(),
        )
    }
}
