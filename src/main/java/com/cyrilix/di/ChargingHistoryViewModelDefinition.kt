/*
 * A Koin definition produces a ChargingHistoryViewModel from the Android context registered with
 * Koin.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ChargingHistoryViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChargingHistoryViewModelDefinition : Function2<Scope, ParametersHolder, ChargingHistoryViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChargingHistoryViewModel {
        // It runs once per resolution, and the parameters holder is ignored, so values passed with
        // parametersOf never reach the view model.
        return ChargingHistoryViewModel(
            context = scope.androidContext(),
        )
    }
}
