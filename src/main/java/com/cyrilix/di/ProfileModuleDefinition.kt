/*
 * Registers the profile feature's mappers, validator, phone formatter, repository and interactors
 * in a Koin module. Every entry is a factory, so each lookup builds a new instance instead of
 * sharing one, and dependencies are resolved at the moment of each lookup.
 */
package com.cyrilix.di

import com.cyrilix.screen.profile.data.ProfileResponseToEntityMapper
import com.cyrilix.screen.profile.domain.interactor.ProfileInteractor
import com.cyrilix.screen.profile.domain.interactor.ProfileInteractorImpl
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.screen.charging.domain.ChargingInteractor
import com.cyrilix.superapp.screen.profile.presentation.profile.mapper.PhoneNumberFormatter
import com.cyrilix.superapp.screen.profile.presentation.profile.mapper.ProfileUiModelMapper
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.mapper.ProfileEditNameUiModelMapper
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.utils.EditProfileValidator
import org.koin.core.module.Module

/**
 * Applied as a receiver lambda on a Module, where each bare get() resolves the type of the
 * constructor parameter it fills. The repository entry passes its own Scope and call parameters
 * through to ProfileRepositoryDefinition. ProfileInteractor and ChargingInteractor are registered
 * under those exact types.
 */
val ProfileModuleDefinition: Module.() -> Unit = {
    factory { ProfileResponseToEntityMapper() }

    factory { ProfileUiModelMapper(get(), get()) }

    factory { EditProfileValidator(get(), get()) }
    factory { PhoneNumberFormatter() }

    factory { ProfileEditNameUiModelMapper() }

    factory { ProfileRepositoryDefinition(this, it) }

    factory<ProfileInteractor> { ProfileInteractorImpl(get<ProfileRepository>()) }
    factory<ChargingInteractor> { ChargingInteractor(get<SharedPreferenceUtils>()) }
}
