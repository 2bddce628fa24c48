/*
 * Koin definition that builds a ProfileViewModel from the Android context plus the scope's
 * ProfileInteractor, ProfileUiModelMapper and StartActivityHelper bindings.
 */
package com.cyrilix.di

import com.cyrilix.screen.profile.domain.interactor.ProfileInteractor
import com.cyrilix.superapp.helper.StartActivityHelper
import com.cyrilix.superapp.screen.profile.presentation.profile.mapper.ProfileUiModelMapper
import com.cyrilix.viewmodel.ProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get passes no qualifier and no parameters, so every dependency needs a default binding of
 * exactly that type, or creation throws.
 */
val ProfileViewModelDefinition:
    Function2<Scope, ParametersHolder, ProfileViewModel> =
    { viewModel, _ ->
        ProfileViewModel(
            context = viewModel.androidContext(),
            profileInteractor = viewModel.get<ProfileInteractor>(null, null),
            mapper = viewModel.get<ProfileUiModelMapper>(null, null),
            startActivityHelper = viewModel.get<StartActivityHelper>(null, null)
        )
    }
