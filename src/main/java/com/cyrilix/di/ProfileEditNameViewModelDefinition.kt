/*
 * Assembles a ProfileEditNameViewModel for Koin from five dependencies, all resolved by type from
 * the requesting scope: the context, the screen arguments, the UI model mapper, the profile
 * interactor and the edit validator.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.screen.profile.domain.interactor.ProfileInteractor
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.mapper.ProfileEditNameUiModelMapper
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.utils.EditProfileValidator
import com.cyrilix.superapp.viewmodel.ProfileEditNameViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileEditNameViewModelDefinition : Function2<Scope, ParametersHolder, ProfileEditNameViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProfileEditNameViewModel {
        // The screen arguments come from scope.get rather than from parametersHolder, so a
        // ProfileEditNameScreenArgs definition must be visible in this scope. Any missing
        // definition makes get throw before construction.
        return ProfileEditNameViewModel(
            context = scope.get<Context>(),
            args = scope.get<ProfileEditNameScreenArgs>(),
            mapper = scope.get<ProfileEditNameUiModelMapper>(),
            interactor = scope.get<ProfileInteractor>(),
            dataValidator = scope.get<EditProfileValidator>(),
        )
    }
}
