/*
 * Koin definition that builds a ChargingLocationViewModel from three scope lookups: RateState, the
 * Android context and ChargingInteractor.
 */
package com.cyrilix.di

import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.screen.charging.domain.ChargingInteractor
import com.cyrilix.viewmodel.ChargingLocationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Lookups run in the written order, and any missing binding throws before the constructor is
 * called.
 */
val ChargingLocationViewModelDefinition:
    Function2<Scope, ParametersHolder, ChargingLocationViewModel> =
    { viewModel, _ ->
        ChargingLocationViewModel(
            rateState = viewModel.get<RateState>(null, null),
            context = viewModel.androidContext(),
            interactor = viewModel.get<ChargingInteractor>(null, null)
        )
    }
