/*
 * Produces a CommandViewModel on demand: each invoke asks Koin's resolveViewModel for the class
 * against the activity's ViewModelStore and the activity's Koin scope, passing the qualifier and
 * parameters through unchanged.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.CommandViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommandViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> CommandViewModel {
    /**
     * The supplied extras producer is used when one was given, otherwise the activity's default
     * creation extras; the key is passed as null.
     */
    override fun invoke(): CommandViewModel =
        resolveViewModel(
            CommandViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
}
