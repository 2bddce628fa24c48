/*
 * Resolves CarInspectionViewModel through Koin each time it is invoked, using the activity's
 * ViewModelStore and Koin scope. Creation extras come from the optional producer, or else from the
 * activity's defaults. The qualifier and parameters are passed through unchanged.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.CarInspectionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CarInspectionViewModelProducer(private val activity: ComponentActivity,
                                     private val qualifier: Qualifier?,
                                     private val extrasProducer: (() -> CreationExtras)?,
                                     private val parameters: (() -> ParametersHolder)?) {

    /**
     * The extras producer is called on every invocation; its result is not cached.
     */
    operator fun invoke(): CarInspectionViewModel { return resolveViewModel(CarInspectionViewModel::class,
        viewModelStore=activity.viewModelStore,extras=(this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras),qualifier=this.qualifier,scope=activity.getKoinScope(),parameters=this.parameters,
        ) }
}
