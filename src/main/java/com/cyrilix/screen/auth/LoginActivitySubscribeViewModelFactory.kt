/*
 * Works as a no-argument function, so it can go wherever a ViewModel producer lambda is expected.
 * Each call collects the activity's ViewModelStore, creation extras and Koin scope and hands them
 * to resolveViewModel, which returns the SubscribeLoginViewModel held in that store or creates one
 * there.
 */
package com.cyrilix.screen.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.SubscribeLoginViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [SubscribeLoginViewModel] of [activity] through its Koin scope.
 */
class LoginActivitySubscribeViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val context = activity.viewModelStore
        // Extras from the producer win; a null producer or a null result falls back to the
        // activity's default creation extras.
        var extras = extrasProducer?.invoke()
        if (extras == null) {
            extras = activity.defaultViewModelCreationExtras
        }
        val scope = activity.getKoinScope()
        return resolveViewModel(
            SubscribeLoginViewModel::class,
            context,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
