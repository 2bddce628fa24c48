/*
 * Koin definition producing a BookingChargingViewModel whose only dependency is the Android
 * context; the ParametersHolder argument is ignored.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.BookingChargingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BookingChargingViewModelDefinition:
    Function2<Scope, ParametersHolder, BookingChargingViewModel> =
    { viewModel, _ ->
        BookingChargingViewModel(
            context = viewModel.androidContext()
        )
    }
