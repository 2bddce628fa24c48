package com.cyrilix.screen.charging

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.ChargingLocationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ChargingLocationViewModel] of [activity] from its Koin scope.
 */
class ChargingLocationViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ChargingLocationViewModel {
  /**
   * Each call resolves against the activity's ViewModelStore. Repeated calls return the same
   * instance while that store lives.
   */
  override fun invoke(): ChargingLocationViewModel {
    val viewModelStore = activity.viewModelStore

    // Falls back to the activity's default extras when none are produced.
    val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras

    // The Koin scope comes from the activity, so definitions bound to that scope can be injected.
    val scope = activity.getKoinScope()

    // Parameters are passed as a producer and are not built on every call.
    return resolveViewModel(
        ChargingLocationViewModel::class,
        viewModelStore,
        extras = extras,
        qualifier = qualifier,
        scope = scope,
        parameters = parameters,
    )
  }
}
