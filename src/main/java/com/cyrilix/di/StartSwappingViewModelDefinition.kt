/*
 * Koin definition that builds a StartSwappingViewModel from the scope's SwapState binding and the
 * Android context.
 */
package com.cyrilix.di

import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.viewmodel.StartSwappingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If no SwapState binding is registered, get throws before construction.
 */
val StartSwappingViewModelDefinition:
    Function2<Scope, ParametersHolder, StartSwappingViewModel> =
    { viewModel, _ ->
        StartSwappingViewModel(
            swapState = viewModel.get<SwapState>(null, null),
            context = viewModel.androidContext()
        )
    }
