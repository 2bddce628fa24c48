/*
 * Supplies NavigationMenuViewModel through Koin's view model resolution. The instance is tied to
 * the activity's ViewModelStore, so repeated calls against the same store share one instance.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.NavigationMenuViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * ViewModel provider that retrieves NavigationMenuViewModel from Koin's DI container.
 */
@OptIn(KoinInternalApi::class)
class NavigationMenuViewModelProvider(
    private val componentActivity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val store: ViewModelStore = componentActivity.viewModelStore
        // Extras from the caller's producer take precedence. When no producer is given, the
        // activity's default creation extras are used.
        val extras: CreationExtras =
            extrasProducer?.invoke() ?: componentActivity.defaultViewModelCreationExtras
        // The activity's Koin scope decides which definitions are visible when the view model is
        // built.
        val currentScope: Scope = componentActivity.getKoinScope()
        // An instance already held in the store is returned when it matches. Otherwise a new one
        // is built with the given qualifier and parameters.
        return resolveViewModel(
            vmClass = NavigationMenuViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = parameters
        )
    }
}
