/*
 * Resolves an ElectricDealerInfoViewModel with Koin's resolveViewModel each time it is invoked.
 * The ViewModel is bound to the given activity's ViewModelStore and its Koin scope.
 */
package com.cyrilix.screen.electricdealer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import com.cyrilix.viewmodel.ElectricDealerInfoViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Implementing Function0 lets an instance be passed wherever a no-argument producer of this
 * ViewModel is expected.
 */
class ElectricDealerInfoViewModelProvider (
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
): Function0<ElectricDealerInfoViewModel> {
    /**
     * Extras come from extrasProducer when it is non-null, otherwise from the activity's default
     * creation extras. qualifier and parameters are passed through as given, null included.
     */
    override fun invoke(): ElectricDealerInfoViewModel = resolveViewModel(
        vmClass = ElectricDealerInfoViewModel::class,
        viewModelStore = activity.viewModelStore,
        extras = (extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras),
        qualifier = qualifier,
        scope = activity.getKoinScope(),
        parameters = parameters
    )
}
