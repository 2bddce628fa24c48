/*
 * Resolves the time machine view model through Koin, bound to the activity's view model store and
 * Koin scope. Qualifier and parameters are passed through unchanged from the caller.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.TimeMachineViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class TimeMachineViewModelSupplier(private val activity: ComponentActivity, private val qualifier: Qualifier?, private val extrasProducer: (() -> CreationExtras)?, private val parameters: (() -> ParametersHolder)?): kotlin.jvm.functions.Function0<ViewModel> {
    override operator fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Caller-supplied creation extras take priority, and without a producer the activity's
        // default extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val clazz = TimeMachineViewModel::class
        return resolveViewModel(clazz, store, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
