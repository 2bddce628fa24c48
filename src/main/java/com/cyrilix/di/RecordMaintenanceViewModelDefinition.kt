/*
 * A Koin definition builds a RecordMaintenanceViewModel from the Android context held by the
 * container.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.RecordMaintenanceViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecordMaintenanceViewModelDefinition : Function2<Scope, ParametersHolder, RecordMaintenanceViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RecordMaintenanceViewModel {
        // androidContext() throws when Koin has no Android context, and the parameters holder is
        // not read.
        return RecordMaintenanceViewModel(
            context = scope.androidContext(),
        )
    }
}
