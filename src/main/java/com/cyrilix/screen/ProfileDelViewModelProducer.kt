/*
 * Resolves ProfileDelViewModel lazily as a no-argument function through Koin, bound to the
 * activity's ViewModelStore, so repeated calls return the stored instance while that store lives.
 */
package com.cyrilix.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.cyrilix.viewmodel.ProfileDelViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ProfileDelViewModel] through Koin, scoped to the given activity.
 */
class ProfileDelViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ProfileDelViewModel> {
    override fun invoke(): ProfileDelViewModel {
        // When no extras producer is given, the activity's default creation extras are used;
        // lookups run in the activity's Koin scope.
        return resolveViewModel(
            vmClass = ProfileDelViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
