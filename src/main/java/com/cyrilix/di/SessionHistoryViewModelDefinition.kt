/*
 * Koin definition that builds a SessionHistoryViewModel from the Context bound in the scope,
 * fetched with a plain get rather than androidContext().
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.SessionHistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SessionHistoryViewModelDefinition:
    Function2<Scope, ParametersHolder, SessionHistoryViewModel> =
    { viewModel, _ ->
        SessionHistoryViewModel(
            context = viewModel.get<Context>(null, null)
        )
    }
