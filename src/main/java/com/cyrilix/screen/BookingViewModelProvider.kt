/*
 * Supplies a BookingViewModel for an activity through Koin. Each call resolves the view model
 * against the activity's ViewModelStore and Koin scope. The optional qualifier, extras and
 * parameters are passed through to Koin.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.BookingViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Implements Function0 so an instance can be passed wherever a view model factory lambda is
 * expected.
 */
class BookingViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = activity
        // Extras come from extrasProducer when one is given, otherwise from the activity's default
        // creation extras.
        return resolveViewModel(
            vmClass = BookingViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = owner.getKoinScope(),
            key = null,
            parameters = parameters
        )
    }
}
