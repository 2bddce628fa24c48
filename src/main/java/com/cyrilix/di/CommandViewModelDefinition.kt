/*
 * Koin definition that builds a CommandViewModel from the scope's Context and WebSocketClient
 * bindings.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.coreviewmodel.WebSocketClient
import com.cyrilix.viewmodel.CommandViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Context comes from a plain get rather than androidContext(), so it matches the default
 * unqualified Context binding.
 */
val CommandViewModelDefinition:
    Function2<Scope, ParametersHolder, CommandViewModel> =
    { viewModel, _ ->
        CommandViewModel(
            context = viewModel.get<Context>(null, null),
            webSocketClient = viewModel.get<WebSocketClient>(null, null)
        )
    }
