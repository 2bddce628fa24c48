/*
 * Passes each profile use case straight to ProfileRepository and returns its flows unchanged, so
 * threading, caching and error handling stay in the repository. All three edit calls go through
 * one editProfile method, and each supplies only the fields it changes.
 */
package com.cyrilix.screen.profile.domain.interactor

import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class ProfileInteractorImpl(private val repository: ProfileRepository) : ProfileInteractor {

    override fun getUser(): Flow<ProfileEntity> {
        return repository.getProfile()
    }

    override fun getCars(): Flow<List<CarsUser>> {
        return repository.getCars()
    }

    override fun editUserName(
        firstName: String,
        secondName: String,
        fatherName: String
    ): Flow<ProfileEntity> {
        return repository.editProfile(firstName, secondName, fatherName)
    }

    override fun editUserEmail(email: String): Flow<ProfileEntity> {
        // Named arguments leave the other editProfile parameters at whatever defaults the
        // repository declares.
        return repository.editProfile(email = email)
    }

    override fun editUserBirthdate(birthdate: String): Flow<ProfileEntity> {
        return repository.editProfile(birthdate = birthdate)
    }

    override fun setFavoriteCar(carId: Int): Flow<Boolean> {
        return repository.setFavoriteCar(carId)
    }

    override fun logoutUser(): Flow<Boolean> {
        return repository.logoutUser()
    }

}
