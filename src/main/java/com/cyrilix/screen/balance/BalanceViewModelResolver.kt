/*
 * Resolves a BalanceViewModel through Koin for one activity and acts as a function producing it,
 * so it fits wherever a ViewModel factory lambda is expected.
 */
package com.cyrilix.screen.balance

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.BalanceViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BalanceViewModelResolver(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // A given extras producer wins; otherwise the activity's default creation extras are used,
        // and the activity's Koin scope and view model store back the lookup.
        return resolveViewModel(
            BalanceViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
