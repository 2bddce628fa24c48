/*
 * Koin definition that assembles a NavigationMenuViewModel from the Android context plus four
 * scope bindings: RateState, SwapState, FilterItem and ProfileRepository.
 */
package com.cyrilix.di

import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.viewmodel.NavigationMenuViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ProfileRepository interface binding is passed to the profileRepositoryImpl parameter, so
 * whichever implementation the container registers for that type is the one used.
 */
val NavigationMenuViewModelDefinition:
    Function2<Scope, ParametersHolder, NavigationMenuViewModel> =
    { viewModel, _ ->
        NavigationMenuViewModel(
            rateState = viewModel.get<RateState>(null, null),
            swapState = viewModel.get<SwapState>(null, null),
            filterItem = viewModel.get<FilterItem>(null, null),
            context = viewModel.androidContext(),
            profileRepositoryImpl = viewModel.get<ProfileRepository>(null, null)
        )
    }
