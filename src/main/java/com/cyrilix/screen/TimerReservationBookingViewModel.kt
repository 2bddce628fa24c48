/*
 * Gives activities a lazy delegate that resolves BookingViewModel through Koin, stored in the
 * activity's ViewModelStore so repeated reads return the same instance.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.BookingViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@MainThread
inline fun ComponentActivity.timerReservationBookingViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null,
): Lazy<BookingViewModel> =
    lazy(LazyThreadSafetyMode.NONE) {
        // Falls back to the activity's default extras when no producer is given or it yields null
        val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
        // The activity's Koin scope is used, and qualifier and parameters pass through unchanged
        // to choose and build the definition.
        resolveViewModel(
            BookingViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = getKoinScope(),
            parameters = parameters
        )
    }
