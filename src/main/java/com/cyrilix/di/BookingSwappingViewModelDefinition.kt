/*
 * Koin definition that builds a BookingSwappingViewModel from the scope's SwapState binding and
 * the Android context.
 */
package com.cyrilix.di

import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.viewmodel.BookingSwappingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If no SwapState binding is registered, get throws before the constructor runs.
 */
val BookingSwappingViewModelDefinition:
    Function2<Scope, ParametersHolder, BookingSwappingViewModel> =
    { viewModel, _ ->
        BookingSwappingViewModel(
            swapState = viewModel.get<SwapState>(null, null),
            context = viewModel.androidContext()
        )
    }
