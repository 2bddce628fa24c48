/*
 * Koin definition that builds a RegistrationViewModel from the scope's TemporaryOffers instance
 * and the Android context.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.RegistrationViewModel
import com.cyrilix.viewmodel.TemporaryOffers
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters the caller supplies are ignored, so only container bindings feed the constructor.
 */
val RegistrationViewModelDefinition:
    Function2<Scope, ParametersHolder, RegistrationViewModel> =
    { viewModel, _ ->
        RegistrationViewModel(
            temporaryOffers = viewModel.get<TemporaryOffers>(null, null),
            context = viewModel.androidContext()
        )
    }
