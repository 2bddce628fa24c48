/*
 * Koin definition producing a TaxiViewModel from the Android context alone, ignoring the
 * ParametersHolder argument.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.TaxiViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TaxiViewModelDefinition:
    Function2<Scope, ParametersHolder, TaxiViewModel> =
    { viewModel, _ ->
        TaxiViewModel(
            context = viewModel.androidContext()
        )
    }
