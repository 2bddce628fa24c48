/*
 * Binds the ProfileRepository interface to ProfileRepositoryImpl for Koin, so callers resolving
 * the interface receive the implementation.
 */
package com.cyrilix.di

import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.screen.profile.data.ProfileRepositoryImpl
import com.cyrilix.screen.profile.data.ProfileResponseToEntityMapper
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import com.cyrilix.superapp.helper.FingerprintHelper
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileRepositoryDefinition : Function2<Scope, ParametersHolder, ProfileRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProfileRepository {
        // The implementation is wired with the API service, the shared preferences helper, the
        // response-to-entity mapper and the fingerprint helper, each resolved by type from the
        // scope. parametersHolder is unused.
        return ProfileRepositoryImpl(
            api = scope.get<BasicApiService>(),
            sharedPreferenceUtils = scope.get<SharedPreferenceUtils>(),
            mapper = scope.get<ProfileResponseToEntityMapper>(),
            fingerprintHelper = scope.get<FingerprintHelper>()
        )
    }
}
