/*
 * Koin definition that builds a CarInfoViewModel from the scope's TemporaryOffers instance and the
 * Android context.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.CarInfoViewModel
import com.cyrilix.viewmodel.TemporaryOffers
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters the caller supplies are discarded, so only container bindings feed the
 * constructor.
 */
val CarInfoViewModelDefinition:
    Function2<Scope, ParametersHolder, CarInfoViewModel> =
    { viewModel, _ ->
        CarInfoViewModel(
            temporaryOffers = viewModel.get<TemporaryOffers>(null, null),
            context = viewModel.androidContext()
        )
    }
