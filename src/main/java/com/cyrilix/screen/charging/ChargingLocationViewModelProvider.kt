/*
 * Builds a ChargingLocationViewModel on demand for an activity. Each invoke gathers the activity's
 * ViewModelStore, creation extras and Koin scope, and hands them with the optional qualifier and
 * parameters to Koin's resolveViewModel.
 */
package com.cyrilix.screen.charging

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.ChargingLocationViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChargingLocationViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ChargingLocationViewModel {
    override fun invoke(): ChargingLocationViewModel {
        val viewModelStore: ViewModelStore = owner.viewModelStore
        // A producer that is absent or returns null falls back to the activity's default creation
        // extras.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        val scope = owner.getKoinScope()

        // The store is the activity's, so the resolved instance lives as long as that store.
        return resolveViewModel<ChargingLocationViewModel>(
            ChargingLocationViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
