/*
 * Koin definition that builds a SwappingOperationViewModel from the scope's SwapState binding and
 * the Android context.
 */
package com.cyrilix.di

import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.viewmodel.SwappingOperationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored, and a missing SwapState binding makes get throw before construction.
 */
val SwappingOperationViewModelDefinition:
    Function2<Scope, ParametersHolder, SwappingOperationViewModel> =
    { viewModel, _ ->
        SwappingOperationViewModel(
            swapState = viewModel.get<SwapState>(null, null),
            context = viewModel.androidContext()
        )
    }
