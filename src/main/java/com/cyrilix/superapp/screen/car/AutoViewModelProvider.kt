/*
 * Provides AutoViewModel through Koin as a plain function value. Each invoke resolves the view
 * model against the activity's ViewModelStore, so repeated calls return the instance already
 * stored there.
 */
package com.cyrilix.superapp.screen.car

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.AutoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AutoViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Uses the caller's CreationExtras when a producer is given, and the activity's defaults
        // otherwise. The qualifier and parameters pass through unchanged.
        return resolveViewModel(
            AutoViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }

}
