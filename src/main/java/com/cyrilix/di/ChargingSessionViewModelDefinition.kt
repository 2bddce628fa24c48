/*
 * Koin definition producing a ChargingSessionViewModel that needs only the Android context; the
 * ParametersHolder argument is ignored.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ChargingSessionViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChargingSessionViewModelDefinition:
    Function2<Scope, ParametersHolder, ChargingSessionViewModel> =
    { viewModel, _ ->
        ChargingSessionViewModel(
            context = viewModel.androidContext()
        )
    }
