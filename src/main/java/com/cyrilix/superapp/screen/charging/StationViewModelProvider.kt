/*
 * Wraps a Koin view model lookup as a no-argument function that returns ChargingLocationViewModel,
 * bound to one activity. Each call resolves against that activity's ViewModelStore, so the store's
 * instance is used across calls.
 */
package com.cyrilix.superapp.screen.charging

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.ChargingLocationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the view model from the activity's store through its Koin scope.
class StationViewModelProvider(
    val activity: ComponentActivity,
    val qualifier: Qualifier? = null,
    val extrasProducer: (() -> CreationExtras)? = null,
    val parameters: (() -> ParametersHolder)? = null,
): () -> ChargingLocationViewModel{

    override fun invoke(): ChargingLocationViewModel {
        // Extras come from extrasProducer when it is given, otherwise from the activity's
        // defaults; parameters is passed as the lambda itself, not invoked, so the resolver
        // decides when to build it.
        return resolveViewModel(
            vmClass = ChargingLocationViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }

}
