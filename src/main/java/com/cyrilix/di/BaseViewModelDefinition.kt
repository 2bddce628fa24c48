/*
 * Koin definition that builds a BaseViewModel from the Android context registered with the
 * container, ignoring any parameters.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.BaseViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BaseViewModelDefinition:
    Function2<Scope, ParametersHolder, BaseViewModel> =
    { viewModel, _ ->
        BaseViewModel(
            context = viewModel.androidContext()
        )
    }
