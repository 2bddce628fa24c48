/*
 * Produces a ProfileDelViewModel for Koin using only the Android context registered with the
 * container.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.ProfileDelViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileDelViewModelDefinition : Function2<Scope, ParametersHolder, ProfileDelViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProfileDelViewModel {
        // Parameters passed at resolution are ignored, and a new instance is returned each time.
        return ProfileDelViewModel(
            context = scope.androidContext(),
        )
    }
}
