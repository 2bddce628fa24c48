/*
 * Koin definition producing a RecommendationsChargingViewModel that depends only on the Android
 * context; the ParametersHolder argument is ignored.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.RecommendationsChargingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecommendationsChargingViewModelDefinition:
    Function2<Scope, ParametersHolder, RecommendationsChargingViewModel> =
    { viewModel, _ ->
        RecommendationsChargingViewModel(
            context = viewModel.androidContext()
        )
    }
