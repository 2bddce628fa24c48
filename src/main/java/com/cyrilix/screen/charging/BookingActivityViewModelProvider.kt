/*
 * Produces BookingViewModel through Koin for a given activity and can serve as a lambda factory
 * for lazy view model access.
 */
package com.cyrilix.screen.charging

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.BookingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@KoinInternalApi
class BookingActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BookingViewModel {

    /**
     * The producer's extras are used when supplied, otherwise the activity defaults. The key is
     * null, and qualifier and parameters are forwarded to resolveViewModel unchanged.
     */
    override fun invoke(): BookingViewModel {
        val viewModelStore = activity.viewModelStore
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            BookingViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
