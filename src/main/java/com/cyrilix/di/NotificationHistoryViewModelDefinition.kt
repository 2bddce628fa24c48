/*
 * Koin definition producing a NotificationHistoryViewModel from the Android context alone; the
 * ParametersHolder argument is ignored.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.NotificationHistoryViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NotificationHistoryViewModelDefinition:
    Function2<Scope, ParametersHolder, NotificationHistoryViewModel> =
    { viewModel, _ ->
        NotificationHistoryViewModel(
            context = viewModel.androidContext()
        )
    }
