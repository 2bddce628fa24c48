/*
 * Resolves EditTimeMachineViewModel through Koin, tied to the activity's ViewModelStore and Koin
 * scope. Because it is a function type, it can serve as a lazy initializer.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.EditTimeMachineViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EditTimeMachineViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> EditTimeMachineViewModel {
    /**
     * When there is no producer, or the producer returns null, the activity's default creation
     * extras are used.
     */
    override fun invoke(): EditTimeMachineViewModel = resolveViewModel(
        EditTimeMachineViewModel::class,
        activity.viewModelStore,
        null,
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier,
        activity.getKoinScope(),
        parameters
    )
}
