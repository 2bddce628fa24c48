/*
 * Resolves the AddingBalanceViewModel for an activity through Koin and keeps it in the activity's
 * ViewModelStore. Repeated calls therefore return the stored instance instead of creating a new
 * one.
 */
package com.cyrilix.screen.balance

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.AddingBalanceViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AddingBalanceActivityViewModelProvider(
    private val thisViewModel: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<AddingBalanceViewModel> {
    override fun invoke(): AddingBalanceViewModel {
        val activity: ComponentActivity = thisViewModel
        // Creation extras come from extrasProducer when it is supplied and returns a value, and
        // otherwise from the activity's defaults. The null argument leaves the key unset, and the
        // Koin scope is the activity's own.
        return resolveViewModel(
            AddingBalanceViewModel::class,
            activity.viewModelStore,
            null,
            (if (extrasProducer != null) (extrasProducer!!.invoke()) else null)
                ?: activity.defaultViewModelCreationExtras,
            qualifier,
            thisViewModel.getKoinScope(),
            parameters,
        )
    }
}
