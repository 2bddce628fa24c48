/*
 * Koin definition that builds a BookingViewModel from the scope's RateState binding and the
 * Android context.
 */
package com.cyrilix.di

import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.viewmodel.BookingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Calling get with a null qualifier and null parameters resolves the default, unqualified
 * RateState binding.
 */
val BookingViewModelDefinition:
    Function2<Scope, ParametersHolder, BookingViewModel> =
    { viewModel, _ ->
        BookingViewModel(
            rateState = viewModel.get<RateState>(null, null),
            context = viewModel.androidContext()
        )
    }
